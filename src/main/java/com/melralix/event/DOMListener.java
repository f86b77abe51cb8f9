package com.melralix.event;

import java.util.EventListener;

/**
 * Listens to the form controls of a page.
 */
public interface DOMListener extends EventListener {

    /**
     * Checking and unchecking come as separate calls, not one toggle.
     */
    void onCheckBoxChecked(DOMEvent event);

    void onCheckBoxUnchecked(DOMEvent event);

    void onRadioSelected(DOMEvent event);

    void onInputTextChanged(DOMEvent event);

    void onButtonClicked(DOMEvent event);
}
