/*
 * Each inner functor casts the listener to DOMListener and the event to DOMEvent and makes one
 * call, so each functor class stands for one kind of form-control change. The classes are inner,
 * so creating one needs a DOMManager instance.
 */
package com.melralix.event.internal;

import com.melralix.event.DOMListener;
import com.melralix.event.DOMEvent;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Keeps a canvas's DOMListeners and hands each form-control event to all of them.
 */
public class DOMManager extends EventListenerManager {

    /**
     * Checking and unchecking have separate functors and listener methods; the event carries only
     * the element, not its new state.
     */
    public class CheckBoxChecked implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((DOMListener) listener).onCheckBoxChecked((DOMEvent) event);
        }
    }

    public class CheckBoxUnchecked implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((DOMListener) listener).onCheckBoxUnchecked((DOMEvent) event);
        }
    }

    public class RadioSelected implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((DOMListener) listener).onRadioSelected((DOMEvent) event);
        }
    }

    public class InputTextChanged implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((DOMListener) listener).onInputTextChanged((DOMEvent) event);
        }
    }

    public class ButtonClicked implements Functor {
        public void propogate(EventListener listener, EventObject event) {
            ((DOMListener) listener).onButtonClicked((DOMEvent) event);
        }
    }
}
