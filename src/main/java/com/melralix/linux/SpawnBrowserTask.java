/*
 * Creates the native browser for the canvas, using the profile path when BrowserFactory has one
 * set and the home directory otherwise. A non-popup canvas then has the browser embedded in it.
 * The canvas is resized to its current size, and the new native handle becomes the result as an
 * Integer.
 */
package com.melralix.linux;

class SpawnBrowserTask extends ResultTask
{
  boolean visible = false;
  boolean chrome = false;

  public SpawnBrowserTask(MozillaBrowserCanvas p_browserCanvas){
    super(p_browserCanvas);
  }

  public SpawnBrowserTask( MozillaBrowserCanvas p_canvas, 
                           boolean p_visible, boolean p_chrome )
  {
    super( p_canvas );
    visible = p_visible;
    chrome = p_chrome;
  }

  public boolean task( final ExecutionContext p_context )
  {
    int beast;

    if( BrowserFactory.profileSet )
    {
      beast = NativeMozillaLibrary.spawnTheBeast(
          canvas, visible, chrome, 
          BrowserFactory.profilePath );
    }
    else
    {
      beast = NativeMozillaLibrary.spawnTheBeast( 
          canvas, visible, chrome, 
          BrowserFactory.getHomeDirectory() );
    }
    
    // A popup keeps the spawned browser unembedded; only other canvases get it placed inside the
    // canvas.
    if(canvas.isPopup() == false){
      final var browser = NativeMozillaLibrary.getMozillaID(beast);
      NativeMozillaLibrary.putMozillaInCanvas(
          beast, NativeMozillaLibrary.getCanvasID(canvas, beast), browser );
    }
    // Reapplies the current width and height so the native widget takes the canvas's bounds.
    canvas.setSize(canvas.getWidth(),canvas.getHeight());
    
    setResult( new Integer( beast ) );
    return false;
  }
}
