package com.melralix.dom;

/**
 * A CSS style sheet of the page.
 */
public interface IStyleSheet {

    IStyleRule getRule(int index);
    int rulesLength();
    boolean isDisabled();
    void setDisabled(boolean disabled);
    /**
     * Hands back the new rule, built from a selector and its CSS text.
     */
    IStyleRule addRule(String selectorText, String cssText);
}
