package com.melralix.dom.osx;

/**
 * A list of the page's elements.
 */
public class ElementCollection extends com.melralix.dom.linux.ElementCollection {

	/**
	 * Takes only osx Elements; tag filtering and indexing come from the linux list.
	 */
	public ElementCollection(Element[] elements) {
		super(elements);
	}
}
