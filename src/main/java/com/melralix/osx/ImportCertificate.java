/*
 * Captures a certificate's encoded bytes, its length, a trust flag and a subject name, then sends
 * them as four parameters under code 620 once the canvas has a browser handle.
 */
package com.melralix.osx;

import java.security.cert.X509Certificate;

public class ImportCertificate extends CanvasTask {

	byte[] encoded;
	int encodedLength;
	boolean trusted;
	String commonName;

	public ImportCertificate(NativeBrowserCanvas canvas,
			X509Certificate certificate2Import, boolean trusted) {
		super(canvas);
		// Any failure here, such as an encoding error, is printed. The fields set before the
		// failure keep their values and the rest stay null, false or 0.
		try {
			encoded = certificate2Import.getEncoded();
			encodedLength = encoded.length;
			this.trusted = trusted;
			String dn = certificate2Import.getSubjectDN().getName();
			// This uses the same marker cut as DeleteCertificate: if the marker is missing, -1
			// plus 3 starts the name at index 2.
			dn = dn.substring(dn.indexOf(decode("")) + 3);
			int loc = dn.indexOf(',');
			if (loc == -1) {
				loc = dn.length();
			}
			commonName = dn.substring(0, loc);
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {

			Object[] params = new Object[4];
			params[0] = encoded;
			params[1] = new Integer(encodedLength);
			// The native side receives the trust flag as an Integer, 1 or 0.
			params[2] = new Integer(trusted ? 1 : 0);
			params[3] = commonName;

			canvas.sendMessage(
					620,
					params);

		} else {
			// With no handle yet, returning true makes the control queue retry the import on its
			// next pass rather than drop it.
			return true;
		}

		return false;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield 5;
					case 1:
						yield 8;
					case 2:
						yield 63;
					case 3:
						yield 11;
					default:
						yield 89;
					}));
		}
		return new String(chars);
	}
}
