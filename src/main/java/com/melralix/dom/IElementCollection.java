package com.melralix.dom;

/**
 * A list of elements, as a document's getAll(), getLinks() ... hand it out.
 */
public interface IElementCollection {

    int getLength();
    IElement item(int index);
    /**
     * ElementCollection matches the name ignoring case and returns a new list.
     */
    IElementCollection tags(String tagName);
}
