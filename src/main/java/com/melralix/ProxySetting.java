package com.melralix;

/**
 * Specific set of proxy requirements for MelraLix
 */
public class ProxySetting {

public static final int PROTOCOL_FTP=0x00000001;
public static final int PROTOCOL_HTTP=0x00000002;
public static final int PROTOCOL_HTTPS=0x00000004;
public static final int PROTOCOL_SOCKS=0x00000008;
public static final int PROTOCOL_GOPHER=0x00000010;

public static final int PROTOCOL_ALL = PROTOCOL_FTP | PROTOCOL_HTTP | PROTOCOL_HTTPS | PROTOCOL_SOCKS | PROTOCOL_GOPHER;



protected int protocol;
protected String server;
protected int port;




/**
 * Create a blank proxy
 */
public ProxySetting() {
    this(PROTOCOL_ALL, "", 0);
}
/**
 * Create a Proxy Setting
 * @param protocol The protocol flags this proxy handles
 * @param aServer The address of the proxy server
 * @param aPort The port number of the proxy server
 */
public ProxySetting(int protocol, String aServer, int aPort) {
    super();
    this.protocol = protocol;
    server = aServer;
    port = aPort;

}

public ProxySetting(ProxySetting copy) {
    protocol = copy.protocol;
    server = copy.server;
    port = copy.port;
}

/**
 * @see setPort
 */
public int getPort() {
    return port;
}

/**
 * @see setProtocol
 */
public int getProtocol() {
    return protocol;
}
/**
 * @see setServer
 */
public String getServer() {
    return server;
}

/**
 * Specify the port for this proxy
 */
public void setPort(int port) {
    this.port = port;
}

/**
 * Specify the protocol flags that this proxy will handle
 */
public void setProtocol(int protocol) {
    this.protocol = protocol;
}

/**
 * Specify this proxies address
 */
public void setServer(String server) {
    this.server = server;
}
    /**
        Compares two ProxySetting objects
        @param o the object being compared
        @return true if the objects are equal, otherwise false
    */

    public boolean equals (Object o) {
        if (!(o instanceof ProxySetting)) return false;
        ProxySetting other = (ProxySetting) o;
        boolean serverEqual = (this.server != null) ? this.server.equals(other.server) : other.server == null;
        boolean portEqual = this.port == other.port;
        boolean protEqual = this.protocol == other.protocol;
        return  serverEqual && portEqual && protEqual;

     }
public String toString() {

    return decodeString("") + server + "" + port + decodeString("") + protocol + "";

}
	
	
	static private String decodeString(String source) {
		char[] key = new char[] {32,101,91, 39, 96};
		char[] results = source.toCharArray();
		
		int len = results.length;
		for (int i=0;i<len;i++)
		{
			results[i] ^= key[i % key.length];
		}
		
		return new String(results);
	}
	


}
