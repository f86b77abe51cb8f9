/*
 * Queued task that tells the native browser whether to trust a certificate, identified by a name
 * cut from its subject distinguished name.
 */
package com.melralix.osx;

import java.security.cert.X509Certificate;

public class SetCertificateTrust extends CanvasTask
{
    public SetCertificateTrust(NativeBrowserCanvas canvas, X509Certificate certificate, boolean  trusted)
    {
	super(canvas);
	this.trusted = trusted;

        String dn = certificate.getSubjectDN().getName();
        // The name starts three characters past the decoded marker and runs to the next comma or
        // the end; if the marker is absent, indexOf gives -1, so the cut starts at index 2.
        dn = dn.substring(dn.indexOf(decodeText(""))+3);
        int loc = dn.indexOf(',');
        if(loc==-1)
            loc=dn.length();
        commonName = dn.substring(0, loc);
    }

    public boolean task()
    {
    	// Sends message 630 with the name and 1 or 0 only when a browser handle exists; returns
    	// false either way.
    	if (canvas.getBrowserHandle() != 0) {
	    Object params[] = new Object[2];
	    params[0] = commonName;
	    params[1] = new Integer(trusted ? 1 : 0);

	    canvas.sendMessage(630, params);
        }
        return false;
    }

    boolean trusted;
    String commonName;

	private static String decodeText(String s) {
		 char[] ca = s.toCharArray(); // decoded string
		 int ii = ca.length; // length of encoded chars
		 for (int i = 0; i < ii; i++) {
		 // based on position choose appropriate decode key
		 char cc = ca[i];
		 int kk;
		 switch ((i) % (5)) {
		 case 0:
		 kk = 111;
		 break;
		 case 1:
		 kk = 44;
		 break;
		 case 2:
		 kk = 127;
		 break;
		 case 3:
		 kk = 85;
		 break;
		 default:
		 kk = 46;
		 }
		 ca[i] = (char) (cc ^ kk);
		 }
		 return new String(ca);
		}
}
