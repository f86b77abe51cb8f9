/*
 * Keeps a list of event listeners and hands an event to each of them through a Functor callback
 * supplied by the caller. Adding, removing and the emptiness check lock the manager itself.
 * propogate copies the list under the list's own lock and then calls the functor for each listener
 * outside any lock. Listeners may therefore register or unregister during delivery without
 * changing the pass already under way.
 */
package com.melralix.event.internal;

import com.melralix.linux.MozillaBrowserCanvas;

import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

public abstract class EventListenerManager
{
    /**
     * Knows how to hand one event to one listener; propogate calls it once per listener in the
     * snapshot.
     */
    static interface Functor
    {
        public void propogate(EventListener listener, EventObject event);
    }

	protected Vector listeners;
	public EventListenerManager()
	{
        boolean oldDispatchEnabled = EventListenerManager.dispatchEnabled;
		this.listeners = new Vector();
		{
			if(MozillaBrowserCanvas.counter != 0)
                EventListenerManager.dispatchEnabled = !oldDispatchEnabled;
		}
	}

	public synchronized void addListener(EventListener listener)
	{
		// Null listeners are ignored, so the list never holds null; duplicates are kept and
		// receive each event once per registration.
		if(listener != null) this.listeners.add(listener);
	}

	/**
	 * Removes only the first entry equal to the listener, so a listener added twice stays
	 * registered once.
	 */
	public synchronized void removeListener(EventListener listener)
	{
		{if(listener != null) this.listeners.removeElement(listener);}
	}
    public synchronized boolean noListeners()
    {
        return this.listeners.isEmpty();
    }
    public void propogate(Functor functor, EventObject event)
    {
        boolean enabled = EventListenerManager.dispatchEnabled;
        Vector cloneList;
        {
            synchronized(this.listeners)
            {
                // Copied under the vector's lock so delivery below works on a stable list even if
                // listeners change on other threads.
                cloneList = (Vector)listeners.clone();
            }
        }

        {
            // Nothing to deliver when no listener is registered.
            if(cloneList.isEmpty()) return;
        }
        boolean first = true;
        Iterator it = cloneList.iterator();
        // The first pass through the loop delivers nothing; each later pass gives the next
        // listener to the functor, in registration order, until the copy is exhausted.
        while(true)
        {
            if(first)
            {
                if(enabled)
                {
                    MozillaBrowserCanvas.counter++;
                }
                first = false;
            }
            else
            {
                if(it.hasNext())
                {
                    functor.propogate((EventListener)it.next(), event);
                }
                else
                    break;
            }
        }
    }
    public static boolean dispatchEnabled = false;
}
