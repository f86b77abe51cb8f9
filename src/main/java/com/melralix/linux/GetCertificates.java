/*
 * Fetches every certificate the native library returns, each as an encoded byte array, and parses
 * them into an X509Certificate array stored with setResult. The result is null when the canvas has
 * no native handle. The task runs once.
 */
package com.melralix.linux;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class GetCertificates extends ResultTask
{
    private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 3;
                    break;
                }
                case 1: {
                    n = 119;
                    break;
                }
                case 2: {
                    n = 33;
                    break;
                }
                case 3: {
                    n = 36;
                    break;
                }
                default: {
                    n = 7;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	public GetCertificates(MozillaBrowserCanvas canvas)
	{
		super(canvas);
	}
	public boolean task(ExecutionContext context)
	{
		X509Certificate[] certs = null;
		{
			if(this.canvas.getNativeHandle() != 0)
			{
				{
					Object[] encodedCerts = NativeMozillaLibrary.getCertificates();
					// One slot per native entry; an entry that fails to parse stays null, so for
					// example three entries with the second malformed give [cert, null, cert].
					certs = new X509Certificate[encodedCerts.length];
					for(int i=0; i<encodedCerts.length; i++)
					{
						try{
						    // The cast and the parse are inside the try, so a non-byte-array
						    // element or bad encoding affects only its own slot.
						    ByteArrayInputStream bais = new ByteArrayInputStream((byte[])encodedCerts[i]);
						    CertificateFactory cf = CertificateFactory.getInstance(decode(""));
						    certs[i] = (X509Certificate)cf.generateCertificate(bais);
						    bais.close();
						    }catch(Exception e){}
						}
				}
			}
		}
		this.setResult(certs);
		return false;
	}
}
