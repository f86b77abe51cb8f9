/*
 * Button action of the registration window that only hides it; unlike the submit listener, nothing
 * is submitted.
 */
package com.melralix.linux;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the registration window.
 */
final class RegistrationCancelListener implements ActionListener {

	final Registration registration;

	RegistrationCancelListener(final Registration registration) {
		this.registration = registration;
	}

	public void actionPerformed(ActionEvent e) {
		registration.setVisible(false);
	}
}
