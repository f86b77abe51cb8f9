package com.melralix.osx;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * The about window; AboutBoxThread sets its message and shows it.
 */
class AboutBox extends JFrame {
	static JLabel errorMessage = new JLabel();
	static boolean registered = false;
	static boolean created = false;
	static AboutBox singleton = null;
	static {
		singleton = new AboutBox();
		created = true;
	}

	protected AboutBox() {
		getContentPane().add(errorMessage);
		setSize(300, 120);
		setResizable(false);
	}
}
