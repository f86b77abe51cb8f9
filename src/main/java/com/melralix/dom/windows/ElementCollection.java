package com.melralix.dom.windows;

/**
 * A list of elements of a Windows canvas's page.
 */
public class ElementCollection extends com.melralix.dom.linux.ElementCollection {

	/**
	 * Passes the Windows elements unchanged to the Linux list.
	 */
	public ElementCollection(Element[] elements) {
		super(elements);
	}
}
