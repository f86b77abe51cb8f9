package com.melralix.windows.applet;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers a proxy's request for credentials with the user name and
 * password it was made with.
 */
public class CustomAuthenticateProxy extends Authenticator {

	private String username;
	private String password;

	public CustomAuthenticateProxy(String username, String password) {
		this.username = username;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		// A null password throws NullPointerException here; every request gets the same pair.
		return new PasswordAuthentication(username, password.toCharArray());
	}
}
