/*
 * Derives a certificate's common name from its subject DN and, when the canvas has a native
 * handle, passes that name and a trust flag to the native library.
 */
package com.melralix.linux;

import java.security.cert.X509Certificate;

public class SetCertificateTrust extends CanvasTask
{

  boolean trusted;
  String commonName;

  public SetCertificateTrust( MozillaBrowserCanvas p_browserCanvas,
      X509Certificate cert,
      boolean trust )
  {
    super( p_browserCanvas );
    trusted = trust;

    String dn = cert.getSubjectDN().getName();
    String prefix = decrypt( "" );
    // The name starts three characters after where the prefix is found, whatever the prefix's own
    // length. If the prefix is absent, indexOf gives -1 and the cut starts at index 2.
    int pos = dn.indexOf( prefix );
    dn = dn.substring( pos + 3 );

    // Ends at the next comma, or at the end of the string when there is none; a prefix at index 10
    // with a comma after "foo" yields "foo".
    pos = dn.indexOf( ',' );
    if( pos == -1 ) pos = dn.length();

    commonName = dn.substring( 0,pos );
  }

  public boolean task( ExecutionContext p_context )
  {

    // Without a handle the request is dropped, because the task still returns false.
    if( canvas.getNativeHandle() != 0 ) NativeMozillaLibrary.setCertificateTrust(
        commonName, trusted );

    return false;
  }

  /**
   * Positional XOR with five keys picked by index mod 5; a second call gives back the input.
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
        chars[i] = (char)(chars[i] ^ 0x4E);
        break;
      case 1:
        chars[i] = (char)(chars[i] ^ 0x53);
        break;
      case 2:
        chars[i] = (char)(chars[i] ^ 0x08);
        break;
      case 3:
        chars[i] = (char)(chars[i] ^ 0x32);
        break;
      default:
        chars[i] = (char)(chars[i] ^ 0x24);
        break;
      }
    }
    return new String( chars );
  }

}
