package com.melralix;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A mutable HTTP Request Headers manager
 * @see com.melralix.RequestHeader
 */
public class MutableRequestHeaders {

Vector headers;
HashMap headersByName;

/**
    Create a new MutableRequestHeaders object
*/
public MutableRequestHeaders() {
    headersByName = new HashMap();
    headers = new Vector();

}
/**
    Create a new MutableRequestHeaders object with the default request headers.  <br>
    The String should be a String that is in the same format as the raw HTTP Headers that you would send with an HTTP Request.  With one ": " string sequence separating the header name and value, and a CrLf, or \r\n
    separating multiple headers.

*/

public MutableRequestHeaders(String headersIn) {

    this();

    //break out the headers

    StringTokenizer st = new StringTokenizer(headersIn, decodeString(""));

    for (; st.hasMoreTokens();) {

        String thisLine = st.nextToken();
        int colonLoc = thisLine.indexOf(':');

        if (colonLoc > 0) {

            String headerName = thisLine.substring(0, colonLoc);
            String headerValue = "";
            if (thisLine.length() > (colonLoc + 1)) {
                headerValue = thisLine.substring(colonLoc + 1);
            }
            //remove leading whitespace
            if (headerValue.startsWith(" ")) headerValue = headerValue.substring(1);

            RequestHeader rh = new RequestHeader(headerName, headerValue);

            this.headersByName.put(headerName, rh);
            headers.add(rh);

        }

    }


}
/**
 * Return the newline separated headers ('\r\n') as a string.  The full set of headers will be returned.
 */


public String toString() {

    String outString = "";
    for (int i = 0; i < headers.size(); i++) {

        outString += headers.elementAt(i);

    }

    return outString;


}
/**
 * Return all the headers as an array of RequestHeaders
 */

public RequestHeader[] getAllHeaders() {
    RequestHeader[] all = new RequestHeader[headers.size()];

    for (int i = 0; i < headers.size(); i++) {

        all[i] = (RequestHeader) headers.elementAt(i);

    }

    return all;

}

/**
    Add a new header to the request headers.
      <p>
    If replaceExisting is set, an existing header of the same name takes the new value.
    Returns true if the header was added or replaced. <br>
*/

public boolean addHeader(String headerName, String headerValue, boolean replaceExisting) {

    if (headerName == null || headerName.length() <= 0) return false;

    RequestHeader rh = new RequestHeader(headerName, headerValue);

    return this.addHeader(rh, replaceExisting);

}
/**
    Add a new RequestHeader object to the request headers. If replaceExisting is set the request will overwrite a previous header of the same name.
      <p>
    Returns true if the header was added or replaced. <br>
*/

public boolean addHeader(RequestHeader rh, boolean replaceExisting) {

    boolean didReplace = false;

    RequestHeader existingRh = (RequestHeader) this.headersByName.get(rh.getName());

    if (existingRh == null) {
        this.headersByName.put(rh.getName(), rh);
        didReplace = true;
        headers.add(rh);
        rh.markChanged();

    } else if (replaceExisting) {
        existingRh.setValue(rh.getValue());
        didReplace = true;
    }

    return didReplace;

}
/**
 * Return the RequestHeader object with the specified name
 */

public RequestHeader getHeader(String name) {
    return (RequestHeader) headersByName.get(name);
}
/**
 * Return the new line separated headers('\r\n') that have changed as a String
 */
public String getChanged() {
    boolean done = false;
    String str = "";
    RequestHeader aHeader;
    
    int i = 0;
    do {
        if (done) break;
        if (i >= headers.size()) {
            done = true;
            continue;
        }
        aHeader = (RequestHeader) headers.elementAt(i);
        if (aHeader.hasChanged()) str += aHeader.toString();

        i++;
    } while (true);


    return str;

}

   
   static private String decodeString(String source) {
		char[] key = new char[] {66,26,17,113, 94};
		char[] results = source.toCharArray();
		
		int len = results.length;
		for (int i=0;i<len;i++)
		{
			results[i] ^= key[i % key.length];
		}
		
		return new String(results);
	}
	
}
