package com.melralix.dom;

/**
 * One rule of a CSS style sheet.
 */
public interface IStyleRule {

    String getSelectorText();
    String getCSSText();
    /**
     * Properties are read and written by name, and their values are strings.
     */
    String getProperty(String name);
    void setProperty(String name, String value);
}
