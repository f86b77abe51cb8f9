/*
 * Imports a certificate into the native browser's store. The constructor captures the DER
 * encoding, its length, the overwrite flag and the subject common name. task passes these to the
 * native library only when the canvas has a native handle and never asks to run again.
 */
package com.melralix.linux;

import java.security.cert.X509Certificate;

public class ImportCertificate extends CanvasTask
{
    byte[] encoded;
	boolean overwrite;
	int encodedLength;
	String commonName;
    private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 116;
                    break;
                }
                case 1: {
                    n = 50;
                    break;
                }
                case 2: {
                    n = 104;
                    break;
                }
                case 3: {
                    n = 100;
                    break;
                }
                default: {
                    n = 90;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	public ImportCertificate(MozillaBrowserCanvas canvas, X509Certificate cert, boolean overwrite)
	{
		super(canvas);
		try{
			// If a later step throws, the exception is printed and the fields not yet set keep
			// their defaults (null, 0, false), which task then passes on.
			this.encoded = cert.getEncoded();
			this.encodedLength = encoded.length;
			this.overwrite = overwrite;
			String dn = cert.getSubjectDN().getName();
			// Common name extracted as in DeleteCertificate: three characters past the marker's
			// start, up to the first comma or the end.
			this.commonName = dn.substring(dn.indexOf(decode("")) + 3);
			int commaIndex = this.commonName.indexOf('\u002c');
			{
				if(commaIndex == -1) commaIndex = this.commonName.length();
				this.commonName = this.commonName.substring(0, commaIndex);
			}
		}catch(Exception e){System.out.println(e);}
	}
	public boolean task(ExecutionContext context)
	{
		{
			if(this.canvas.getNativeHandle() != 0) 
				NativeMozillaLibrary.importCertificate(encoded, encodedLength, this.overwrite, this.commonName);
		}
		return false;
	}
}
