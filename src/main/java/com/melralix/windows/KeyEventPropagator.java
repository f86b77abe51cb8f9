/*
 * Converts one native DOM key notification into a KeyEvent and routes it to the owning canvas
 * method that matches its type: key down, key up or key press. The constructor only stores the
 * values; propogate builds and dispatches the event.
 */
package com.melralix.windows;

import com.melralix.event.KeyEvent;

class KeyEventPropagator extends CanvasEventTask {

    /**
     * Type codes the caller passes as type. Any other value makes propogate dispatch nothing.
     */
    public static final int DOMKEYPRESS = 7;
    public static final int DOMKEYUP = 8;
    public static final int DOMKEYDOWN = 9;
    protected int eventType;
    protected int modifiers;
    protected int keyCode;
    protected char keyChar;

    public KeyEventPropagator(NativeBrowserCanvas owningBrowser, int type, int modifiers, int keyCode, char keyChar) {
        super(owningBrowser);
        this.eventType = type;
        this.modifiers = modifiers;
        this.keyCode = keyCode;
        this.keyChar = keyChar;
    }

    public void propogate() {
        KeyEvent ke;
        switch (eventType) {
            case DOMKEYDOWN:
                ke = new KeyEvent(browser, 401, modifiers,
                        keyCode, keyChar);
                browser.domKeyDownPropogator(ke);
                break;
            case DOMKEYUP:
                ke = new KeyEvent(browser, 402, modifiers,
                        keyCode, keyChar);
                browser.domKeyUpPropogator(ke);
                break;
            case DOMKEYPRESS:
                // Key-press events are built with key code 0, so only keyChar carries the key.
                // Down and up events keep the native keyCode.
                ke = new KeyEvent(browser, 400, modifiers,
                        0, keyChar);
                browser.domKeyPressPropogator(ke);
                break;
        }
    }
}
