/*
 * Declares a handle on one DOM element. It covers reads and writes of the element's properties and
 * HTML, tree navigation, layout offsets, and actions such as click and scrollIntoView. The Linux
 * and OS X implementations send each call to a control queue.
 */
package com.melralix.dom;

/**
 * A handle on one element of a page's DOM.
 */
public interface IElement {

    String getTagName();
    String getId();
    void setId(String id);
    String getClassName();
    void setClassName(String className);
    String getTitle();
    void setTitle(String title);
    String getLang();
    void setLang(String lang);
    String getAttribute(String name);
    void setAttribute(String name, String value, long flags);
    boolean removeAttribute(String name);
    String getInnerHTML();
    void setInnerHTML(String html);
    String getOuterHTML();
    void setOuterHTML(String html);
    void insertAdjacentHTML(String where, String html);
    String getValue();
    void setValue(String value);
    boolean isTextNode();
    String getTextNodeText();
    IElement getParentElement();
    IElement getOffsetParent();
    IElementCollection getChildren();
    boolean contains(IElement element);
    /**
     * This is an overload taking IElement, not Object.equals, so code that compares through
     * equals(Object) never reaches it.
     */
    boolean equals(IElement element);
    int getOffsetTop();
    int getOffsetLeft();
    int getOffsetWidth();
    int getOffsetHeight();
    int getSourceIndex();
    void scrollIntoView(boolean toTop);
    void click();
}
