/*
 * Copies the browser selection through the native library once the canvas has a native handle; it
 * returns true, not done, while the handle is still zero.
 */
package com.melralix.linux;

class CopyTask extends CanvasTask {

  public CopyTask( final MozillaBrowserCanvas p_canvas ) {


    super( p_canvas );
  }

  public boolean task( final ExecutionContext p_context ) {


    if ( canvas.getNativeHandle() != 0 ) {
      NativeMozillaLibrary.copy( canvas.getNativeHandle() );
      return false;
    }

    return true;
  }
}
