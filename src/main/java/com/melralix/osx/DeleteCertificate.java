/*
 * Extracts a name from a certificate's subject DN when it is built and, if the canvas has a
 * browser handle, sends that name with message code 640.
 */
package com.melralix.osx;

import java.security.cert.X509Certificate;

public class DeleteCertificate extends CanvasTask {

	String commonName;

	public DeleteCertificate(NativeBrowserCanvas canvas,
			X509Certificate certificateToDelete) {
		super(canvas);
		String dn = certificateToDelete.getSubjectDN().getName();
		// The name starts three characters past the decoded marker and ends at the next comma or
		// at the end. If the marker is absent, indexOf gives -1 and the cut starts at index 2.
		dn = dn.substring(dn.indexOf(decode("")) + 3);
		int loc = dn.indexOf(',');
		if (loc == -1) {
			loc = dn.length();
		}
		commonName = dn.substring(0, loc);
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			canvas.sendMessage(
					640,

					commonName);

		}
		// The task is never requeued, whether or not a handle existed.
		return false;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield 127;
					case 1:
						yield 127;
					case 2:
						yield 22;
					case 3:
						yield 32;
					default:
						yield 95;
					}));
		}
		return new String(chars);
	}

}
