/*
 * Asks the native library to move the browser widget off screen when a native handle exists. It
 * sets a result from decrypt in both cases and returns false, so the task always finishes on its
 * first run.
 */
package com.melralix.linux;

class MoveOffscreenTask extends ResultTask
{
  public MoveOffscreenTask( MozillaBrowserCanvas p_mozilla )
  {
    super( p_mozilla );
  }

  public boolean task( ExecutionContext p_context )
  {
    if( canvas.getNativeHandle() != 0 )
    {
      NativeMozillaLibrary.moveToOffscreen( canvas.getNativeHandle() );
      setResult( decrypt( "" ) );
      return false;
    }

    // The result is set even without a handle, so a result exists whether or not the move
    // happened.
    setResult( decrypt( "" ) );
    return false;
  }

  /**
   * XORs each character with one of five keys selected by index mod 5; the length is kept and a
   * second pass undoes the first.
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
        chars[i] = (char)(chars[i] ^ 0x6B);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x6B);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x6A);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x5D);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x02);
        break;
      }
    }
    return new String( chars );
  }

}
