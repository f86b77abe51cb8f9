/*
 * Loads an HTML string into the native browser once the canvas has a native handle. The path is
 * passed in two forms: wrapped between two decrypt strings, and as a checked URL string.
 */
package com.melralix.linux;

import java.net.MalformedURLException;
import java.net.URL;

class LoadHtmlTask extends CanvasTask {

  protected String html;
  protected String path;

  public LoadHtmlTask(
      MozillaBrowserCanvas p_browserCanvas, 
      String p_html, 
      String p_path ){
    super(p_browserCanvas);
    html = p_html;
    path = p_path;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle() != 0){

      String p = "";
      try
      {
        // Parsing checks that path is a well-formed URL and gives its string form; a malformed
        // path falls back to a decrypt string. p is taken from path before the next line rewrites
        // the field.
        p = new URL( path ).toString();
      }
      catch( MalformedURLException e )
      {
        p = decrypt( "" );
      }
      // The field itself is replaced, so the wrapped form is what this object holds afterwards.
      path = decrypt( "" ) + path + decrypt( "" );

      NativeMozillaLibrary.loadHTML( canvas.getNativeHandle(), html, path, p );
      return false;
    }

    return true;
  }

  /**
   * Positional XOR over five keys chosen by index mod 5; applying it twice restores the input.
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
        chars[i] = (char)(chars[i] ^ 0x16);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x5E);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x6C);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x5B);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x30);
        break;
      }
    }
    return new String( chars );
  }

}
