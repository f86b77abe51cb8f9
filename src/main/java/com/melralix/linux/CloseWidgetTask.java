/*
 * Destroys the canvas's native GTK widget if a native handle exists, sets an empty result either
 * way, and is always finished after one run.
 */
package com.melralix.linux;

class CloseWidgetTask extends ResultTask
{
  public CloseWidgetTask( MozillaBrowserCanvas p_mozilla )
  {
    super( p_mozilla );
  }

  public boolean task( ExecutionContext p_context )
  {
    if( canvas.getNativeHandle() != 0 )
    {
      NativeMozillaLibrary.killGtkWidget( canvas.getNativeHandle() );
      setResult( "" );
      return false;
    }

    setResult( "" );
    return false;
  }
}
