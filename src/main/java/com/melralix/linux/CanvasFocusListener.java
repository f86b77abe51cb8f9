/*
 * Keeps an embedded browser canvas's focus state in step with Java focus and mouse events. The
 * canvas is held only weakly, so every event is ignored once it has been collected. When
 * NativeMozillaLibrary.trackFocusChanges is off, any focus gain on another component makes the
 * canvas lose focus. When it is on, the component that took focus is remembered and gets focus
 * back the next time the canvas gains it. A mouse press on another component takes focus from the
 * canvas whichever mode is active.
 */
package com.melralix.linux;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

class CanvasFocusListener implements AWTEventListener
{

  /**
   * Weak so that this listener does not keep the canvas reachable; eventDispatched returns at once
   * after the reference is cleared.
   */
  WeakReference canvasRef;
  ControlQueue queue;
  
  /**
   * Set when another component took focus from the canvas while tracking is on; the next focus
   * gain on the canvas uses it up and refocuses pendingComponent instead.
   */
  boolean pendingFocus = false;
  Component pendingComponent = null;

  public CanvasFocusListener(final MozillaBrowserCanvas p_canvas,
			                        final ControlQueue p_controlQueue)
  {
    canvasRef = new WeakReference( p_canvas );
    queue = p_controlQueue;
  }

  public void eventDispatched(AWTEvent event)
  {
    MozillaBrowserCanvas canvas =
      (MozillaBrowserCanvas)canvasRef.get();

    // The instanceof test holds for any non-null canvas, so only a cleared reference leaves here.
    if( ( canvas == null ) || ( ! (canvas instanceof MozillaBrowserCanvas) ) )
    {
      return;
    }

    if(event instanceof FocusEvent)
    {
      FocusEvent e = (FocusEvent)event;
      if (NativeMozillaLibrary.trackFocusChanges == false)
      {
        // Without tracking, only a FOCUS_GAINED on some other non-null component while the canvas
        // holds focus goes on to take focus from the canvas.
        if( ( e.getID() != FocusEvent.FOCUS_GAINED ) ||
              ( e.getComponent() == canvas ) ||
              ( canvas.hasFocus == false ) ||
              ( e.getComponent() == null ) )
        {
          return;
        }

        // When BrowserFactory.resourceName equals the decrypt result,
        // NativeMozillaLibrary.ignoreFocusLoss can suppress the loss entirely.
        if (BrowserFactory.resourceName.equals(decrypt( "" )))
        {
          if (NativeMozillaLibrary.ignoreFocusLoss)
          {
            return;
          }
          canvas.focusLost(null);
          if( MozillaPopupLinux.debugMode == 0 ) return;
        }

        canvas.focusLost(null);
        if( MozillaPopupLinux.debugMode == 0 ) return;
      }

      // Tracking path: from here on only focus gains are acted on.
      if( e.getID() != FocusEvent.FOCUS_GAINED ) return;

      Component c = e.getComponent();
      if(c != canvas && c != null && canvas.hasFocus) {
        // Remember the component so focus can be handed back to it later.
        pendingFocus = true;
        pendingComponent = c;
        canvas.focusLost(null);
        if( MozillaPopupLinux.debugMode == 0 ) return;
      }

      // Reached for a gain on the canvas itself while its hasFocus flag is still false.
      if( ( c != canvas ) || ( canvas.hasFocus != false ) ) return;

      if(pendingFocus)
      {
        pendingFocus=false;
        // Sends focus back to the remembered component instead of letting the canvas keep it; the
        // field keeps its value but is read only after pendingFocus is set again.
        pendingComponent.requestFocus();
        if( MozillaPopupLinux.debugMode == 0 ) return;
      }
      canvas.focusGained(null);
      if( MozillaPopupLinux.debugMode == 0 ) return;
    }
    // Runs whether or not focus tracking is on.
    if(event instanceof MouseEvent)
    {
      MouseEvent e = (MouseEvent)event;

      if( canvas.hasFocus )
      {
        Component c = e.getComponent();
        if(c != null && e.getID() == MouseEvent.MOUSE_PRESSED && c != canvas) {
          canvas.focusLost(null);
          c.requestFocusInWindow();
        }
      }
    }
  }

  /**
   * Walks up the parent chain to the first Window and returns it, or null if there is none. A
   * Window passed in is returned as is, except when debugMode is nonzero, because then the walk
   * starts at its parent.
   */
  public Window getTopWindowFor(Component p_component){
    Window topLevel = null;
    Component parent = p_component;

    if(MozillaPopupLinux.debugMode != 0){
      parent = parent.getParent();
    }

    while((parent != null) && (parent instanceof Window == false)){
      parent = parent.getParent();
    }

    if(parent instanceof Window){
      topLevel = (Window)parent;
    }
    return topLevel;
  }
  
  /**
   * Each character is XORed with one of five keys, picked by its index mod 5, so running the
   * method twice gives back the input and the length never changes.
   */
  private static String decrypt( String in )
  {
    char[] chars = in.toCharArray();
    int len = chars.length;
    for( int i=0; i < len; i++ )
    {
      switch( i%5 )
      {
      case 0:
        chars[i] = (char)(chars[i] ^ 0x09);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x36);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x20);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x77);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x56);
        break;
      }
    }
    return new String( chars );
  }
}
