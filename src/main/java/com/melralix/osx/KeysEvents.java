/*
 * Turns one DOM key event code into a Java key event fired through the canvas: typed for keypress,
 * pressed for keydown, released for keyup.
 */
package com.melralix.osx;

import com.melralix.event.KeyEvent;

public class KeysEvents extends CanvasEventTask {
	public static final int DOMKEYPRESS = 7;
	public static final int DOMKEYUP = 8;
	public static final int DOMKEYDOWN = 9;

	protected int eventType;
	protected int modifiers;
	protected int keyCode;
	protected char keyChar;

	public KeysEvents(NativeBrowserCanvas canvas, int eventType, int modifiers,
			int keyCode, char keyChar) {
		super(canvas);
		this.eventType = eventType;
		this.modifiers = modifiers;
		this.keyCode = keyCode;
		this.keyChar = keyChar;
	}

	public void propogate() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		// With fallbackFlag at 0 each case fires exactly one event. Any other eventType matches no
		// case and fires nothing.
		switch (eventType) {
			case DOMKEYPRESS :
				// Typed events carry key code 0 and only the character, while pressed and released
				// events carry both the code and the character.
				canvas.fireKeyTyped(new KeyEvent(
						canvas,
						KeyEvent.KEY_TYPED,
						modifiers,
						0,
						keyChar));

				if (fallbackFlag == 0) {
					return;
				}
			case DOMKEYDOWN :
				canvas.fireKeyPressed(new KeyEvent(
						canvas,
						KeyEvent.KEY_PRESSED,
						modifiers,
						keyCode,
						keyChar));
				if (fallbackFlag == 0) {
					return;
				}
			case DOMKEYUP :
				canvas.fireKeyReleased(new KeyEvent(
						canvas,
						KeyEvent.KEY_RELEASED,
						modifiers,
						keyCode,
						keyChar));
				break;
		}
		return;
	}

}
