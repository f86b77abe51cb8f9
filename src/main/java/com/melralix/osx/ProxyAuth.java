/*
 * Sends a proxy username and password pair under code 390. Without a browser handle the task
 * returns true, so the control queue keeps it and tries again on the next pass.
 */
package com.melralix.osx;

public class ProxyAuth extends CanvasTask {

	protected String username;
	protected String password;

	public ProxyAuth(NativeBrowserCanvas canvas, String username,
			String password) {
		super(canvas);
		this.username = username;
		this.password = password;
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {

			Object[] params = new Object[2];
			params[0] = username;
			params[1] = password;

			canvas.sendMessage(
					390,
					params);
		}

		else {
			return true;
		}
		return false;
	}

}
