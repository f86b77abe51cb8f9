/*
 * Saves the rendered page to an image file at path once a native handle exists, passing full
 * through. The native return code becomes the result as an Integer; with no handle task returns
 * true and is not done.
 */
package com.melralix.linux;

class SavePageToBitmapTask extends ResultTask
{
  protected String path;
  protected boolean full;

  public SavePageToBitmapTask( MozillaBrowserCanvas p_mozilla, String p_path, boolean p_full )
  {
    super( p_mozilla );
    path = p_path;
    full = p_full;
  }

  public boolean task( ExecutionContext p_context )
  {

    if( canvas.getNativeHandle() != 0 )
    {
      final int result = 
        NativeMozillaLibrary.savePageToBitmapImage( path, full,canvas.getNativeHandle() );
      
      setResult( new Integer(result) );
      return false; // we're done
    }
    return true;
  }
}
