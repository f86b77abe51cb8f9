package com.melralix.osx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the registration entered to the native side and closes the window.
 */
class SubmitAction implements ActionListener {
	protected Registration registration;

	public SubmitAction(Registration registration) {
		this.registration = registration;
	}

	public void actionPerformed(ActionEvent e) {
		// Saves first, then hides; a save that throws leaves the window open.
		registration.saveRegistration();
		registration.setVisible(false);
	}
}
