/*
 * Routes protocol open events to one listener per protocol name, held in a map keyed by the
 * protocol string.
 */
package com.melralix.event.internal;

import com.melralix.event.ProtocolEvent;
import com.melralix.event.ProtocolListener;

import java.util.HashMap;

public class ProtocolManager {


	HashMap listenersByProtocol = new HashMap();
	
	public void addListener(String protocol, ProtocolListener listener){
		// A later listener for the same protocol replaces the earlier one.
		listenersByProtocol.put(protocol, listener);
	}
	
	public void onOpen(String protocol, ProtocolEvent openEvent){
		ProtocolListener listener = (ProtocolListener) listenersByProtocol.get(protocol);
		// If no listener was added for the protocol, get returns null and this call throws
		// NullPointerException.
		listener.onOpen(openEvent);
	}

}
