/*
 * Removes a certificate from the native browser's store, identified by the common name taken from
 * the certificate's subject distinguished name. The name is computed once in the constructor. task
 * deletes only when the canvas has a native handle.
 */
package com.melralix.linux;

import java.security.cert.X509Certificate;

public class DeleteCertificate extends CanvasTask
{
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
                    n = 47;
                    break;
                }
                case 1: {
                    n = 79;
                    break;
                }
                case 2: {
                    n = 33;
                    break;
                }
                case 3: {
                    n = 93;
                    break;
                }
                default: {
                    n = 9;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	public DeleteCertificate(MozillaBrowserCanvas canvas, X509Certificate cert)
	{
		super(canvas);
		String dn = cert.getSubjectDN().getName();
		// Starts three characters past the marker located in the subject name; if the marker is
		// absent, indexOf gives -1 and the substring starts at index 2.
		this.commonName = dn.substring(dn.indexOf(decode("")) + 3);
		int commaIndex = this.commonName.indexOf('\u002c');
		{
			// Cuts at the first comma, or keeps the rest when there is none; for example a
			// remainder "Alpha, O=Beta" becomes "Alpha".
			if(commaIndex == -1) commaIndex = this.commonName.length();
			this.commonName = this.commonName.substring(0, commaIndex);
		}
	}
	public boolean task(ExecutionContext context)
	{
		{
			if(this.canvas.getNativeHandle() != 0) 
				NativeMozillaLibrary.deleteCertificate(this.commonName);
		}
		// Returning false drops the task after one attempt, even when the handle was zero and
		// nothing was deleted.
		return false;
	}
}
