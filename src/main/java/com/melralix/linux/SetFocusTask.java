/*
 * Passes the stored focus flags to native setFocus when a native handle exists, sets a new Object
 * as the result either way, and finishes on its first run.
 */
package com.melralix.linux;

class SetFocusTask extends ResultTask
{
  protected int flags;

  public SetFocusTask( MozillaBrowserCanvas p_mozilla, int p_flags )
  {
    super( p_mozilla );
    flags = p_flags;
  }

  public boolean task( ExecutionContext p_context ){
    if (canvas.getNativeHandle() != 0){
      NativeMozillaLibrary.setFocus( canvas.getNativeHandle(), flags );
      setResult(new Object());
      if(MozillaPopupLinux.debugMode == 0){
        return false;
      }
    }

    setResult(new Object());
    return false;
  }
}
