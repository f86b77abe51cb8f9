/*
 * Once a native handle exists, derives a second name by cutting the extension from filename and
 * adding a decrypt suffix, then saves through the native library with both names. A name with no
 * usable extension saves nothing, but the task still finishes.
 */
package com.melralix.linux;

class SaveToFileTask extends CanvasTask {

  protected String filename;

  public SaveToFileTask(MozillaBrowserCanvas p_browserCanvas, String p_filename){
    super(p_browserCanvas);
    filename = p_filename;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle() != 0){
      // Strip the extension from the file name.
      String trimmed = filename;
      int len = trimmed.length();

      // With nonzero debugMode the final character is left out of the search for the dot.
      if( MozillaPopupLinux.debugMode != 0 )
      {
        len --;
      }
      
      // Scans backwards until the character before len is a dot. For "page.html" (length 9) it
      // stops at len 5, just past the dot at index 4.
      while( ( len > 0 ) && ( trimmed.charAt( len - 1 ) != '.' ) )
      {
        len --;
      }
      
      // len 5 gives substring(0, 4), "page". With no dot len reaches 0, and ".html" gives len 1;
      // neither case saves anything.
      if(len > 1){
        trimmed = trimmed.substring(0, len - 1);
        trimmed += decrypt( "" );
        
        NativeMozillaLibrary.saveToFile(canvas.getNativeHandle(), trimmed, filename, false);
      }
      return false;
    }

    return true;
  }

  /**
   * XOR against five keys chosen by index mod 5; two passes restore the input.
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
        chars[i] = (char)(chars[i] ^ 0x7A);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x5E);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x30);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x3E);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x6D);
        break;
      }
    }
    return new String( chars );
  }
}
