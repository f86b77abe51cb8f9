package com.melralix;

/**
* An HTTP Request Header.
* For convenience the name and value pair are stored separately
* getName()  returns the name of the header, before the : character
* getValue() returns the value of the header, after the : character and up to the EOL character
*
* @see com.melralix.MutableRequestHeaders
*/
public class RequestHeader {

      String name, value;
      boolean changed = false;

/**
 * Return the value of the Request Header
 */
public String getValue() {
    return value;
}
/**
 * Set the value of the Request Header
 */
public void setValue(String value) {
    this.value = value;
    changed = true;
}

/**
 * Return the name of the Request Header
 */
public String getName() {
    return name;
}

/**
 * Create a new RequestHeader object
 * @param name The name of the header, before the : character
 * @param value The value of the header, after the : character and up to the EOL character
*/
public RequestHeader(String name, String value) {
    this.name = name;
    this.value = value;
}

/**
 * Return the name and value of the Request Header as a header line
 */
public String toString() {
    return name + decodeString("") + value + decodeString("");
}

/**
 * check to see if this header has changed
 * @return returns true if the setValue method of this header has been used or the header was newly added
 */
public boolean hasChanged() {
    return changed;
}
void markChanged() {
    changed = true;
}

static private String decodeString(String source) {
		char[] key = new char[] {124,77,105,19, 118};
		char[] results = source.toCharArray();
		
		int len = results.length;
		for (int i=0;i<len;i++)
		{
			results[i] ^= key[i % key.length];
		}
		
		return new String(results);
	}


}
