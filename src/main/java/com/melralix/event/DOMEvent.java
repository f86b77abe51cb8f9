package com.melralix.event;

import com.melralix.dom.IElement;

import java.util.EventObject;

/**
 * The event a DOMListener gets: the form control (check box, radio
 * button, text input or button) that changed.
 */
public class DOMEvent extends EventObject {

    protected IElement element;

    /**
     * Keeps the element given, which getElement returns as is.
     */
    public DOMEvent(Object source, IElement element) {
        super(source);
        this.element = element;
    }

    public IElement getElement() {
        return element;
    }
}
