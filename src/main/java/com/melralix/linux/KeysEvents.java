/*
 * Carries one key event from the page to the canvas: the constructor stores its kind, modifiers,
 * key code and char, and propogate() builds a KeyEvent and calls the canvas's matching press, down
 * or up propagator.
 */
package com.melralix.linux;

import com.melralix.event.KeyEvent;

/**
 * Tells the canvas's key listeners about a key down, up or press in the page.
 */
class KeysEvents extends CanvasEvent {
	public static final int DOMKEYPRESS = 7;
	public static final int DOMKEYUP = 8;
	public static final int DOMKEYDOWN = 9;

	protected int eventType;
	protected int modifiers;
	protected int keyCode;
	protected char keyChar;

	public KeysEvents(MozillaBrowserCanvas canvas, int eventType, int modifiers,
			int keyCode, char keyChar) {
		super(canvas);
		this.eventType = eventType;
		this.modifiers = modifiers;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	public void propogate() {
		// An eventType other than 7, 8 or 9 matches no case, and nothing is sent.
		switch (eventType) {
			case DOMKEYPRESS :
				// A press becomes KEY_TYPED with key code 0, so only the char is kept.
				canvas.domKeyPressPropogator(new KeyEvent(canvas, KeyEvent.KEY_TYPED, modifiers, 0, keyChar));
				break;
			case DOMKEYDOWN :
				canvas.domKeyDownPropogator(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, modifiers, keyCode, keyChar));
				break;
			case DOMKEYUP :
				canvas.domKeyUpPropogator(new KeyEvent(canvas, KeyEvent.KEY_RELEASED, modifiers, keyCode, keyChar));
				break;
		}
	}
}
