package com.melralix.dom.linux;

import com.melralix.dom.IElement;
import com.melralix.dom.IElementCollection;

import java.util.Vector;

/**
 * A list of elements of a page, as the document hands it out; the osx and
 * windows collections are this one.
 */
public class ElementCollection implements IElementCollection {

	/**
	 * Keeps the given array itself; item() throws ArrayIndexOutOfBoundsException outside 0 to
	 * length minus 1.
	 */
	protected IElement[] elements;

	public ElementCollection(IElement[] elements) {
		this.elements = elements;
	}

	public int getLength() {
		return elements.length;
	}

	public IElement item(int index) {
		return elements[index];
	}

	/**
	 * Asks each element for its tag name once; a null tagName throws NullPointerException, and no
	 * match gives an empty collection.
	 */
	public IElementCollection tags(String tagName) {
		Vector found = new Vector();
		for (int i = 0; i < elements.length; i++) {
			if (tagName.equalsIgnoreCase(elements[i].getTagName())) {
				found.add(elements[i]);
			}
		}
		return new ElementCollection((IElement[]) found.toArray(new IElement[found.size()]));
	}
}
