package com.melralix.linux;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submits the name and key typed into the registration window.
 */
final class RegistrationSubmitListener implements ActionListener {

	final Registration registration;

	RegistrationSubmitListener(final Registration registration) {
		this.registration = registration;
	}

	public void actionPerformed(ActionEvent e) {
		// The window is hidden before submitting, so it is gone even if submitRegistration throws.
		registration.setVisible(false);
		registration.submitRegistration();
	}
}
