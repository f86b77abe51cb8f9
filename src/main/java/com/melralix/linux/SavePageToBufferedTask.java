/*
 * Captures the page as an image through the native library and sets it as the result once a native
 * handle exists. Without a handle the task retries a limited number of times and then gives up
 * with a null result.
 */
package com.melralix.linux;

class SavePageToBufferedTask extends ResultTask
{
  protected boolean full;

  protected int count = 0;

  public SavePageToBufferedTask( 
                 MozillaBrowserCanvas p_mozilla, 
                 boolean p_full )
  {
    super( p_mozilla );
    full = p_full;
  }

  public boolean task( ExecutionContext p_context )
  {

    if( canvas.getNativeHandle() != 0 )
    {
      setResult( NativeMozillaLibrary.savePageToBufferedImage( canvas.getNativeHandle(), full ) );
      return false;
    }

    // count is tested before it is incremented: calls 1 to 50 see 0 to 49 and return true, and
    // call 51 sees 50 and finishes with null.
    if( count++ >= 50 )
    {
      setResult( null );
      return false;
    }
    return true;
  }
}
