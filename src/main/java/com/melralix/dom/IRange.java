/*
 * Declares a DOM range by its start and end containers and offsets, with methods to move either
 * boundary, collapse it, delete its contents or wrap them in an element.
 */
package com.melralix.dom;

/**
 * A range of a page's DOM, such as the selection.
 */
public interface IRange {

    String toString();
    IElement getStartContainer();
    int getStartOffset();
    IElement getEndContainer();
    int getEndOffset();
    IElement getCommonAncestorContainer();
    void setStart(IElement node, int offset);
    void setEnd(IElement node, int offset);
    void setStartBefore(IElement node);
    void setStartAfter(IElement node);
    void setEndBefore(IElement node);
    void setEndAfter(IElement node);
    void collapse(boolean toStart);
    void deleteContents();
    void surroundContents(IElement element);
}
