/*
 * Fetches a certificate's encoded bytes from the native library by name and parses them into an
 * X509Certificate with a CertificateFactory. The parsed certificate, or null, is stored with
 * setResult. The task runs once and is not requeued.
 */
package com.melralix.linux;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class GetCertificate extends ResultTask
{
	String certName;
    private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 48;
                    break;
                }
                case 1: {
                    n = 66;
                    break;
                }
                case 2: {
                    n = 66;
                    break;
                }
                case 3: {
                    n = 127;
                    break;
                }
                default: {
                    n = 46;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	public GetCertificate(MozillaBrowserCanvas canvas, String certName)
	{
		super(canvas);
		this.certName = certName;
	}
	public boolean task(ExecutionContext context)
	{
		// Stays null when the canvas has no native handle or parsing fails.
		X509Certificate cert=null;
		{
			if(this.canvas.getNativeHandle() != 0)
			{
				byte[] encoding = NativeMozillaLibrary.getCertificateByName(certName);
				// Any exception, including one from a null byte array or an unparseable encoding,
				// is swallowed and leaves cert null.
				try{
					ByteArrayInputStream bais = new ByteArrayInputStream(encoding);
					CertificateFactory cf = CertificateFactory.getInstance(decode(""));
					cert = (X509Certificate)cf.generateCertificate(bais);
					bais.close();
				}catch(Exception e){}
			}
		}
		// The result is set even when it is null, so whoever reads it always receives a value.
		this.setResult(cert);
		return false;
	}
}
