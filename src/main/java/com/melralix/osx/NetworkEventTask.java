/*
 * Event task that carries one network response to the canvas as a NetworkEvent. The constructors
 * only store values, except that the fullest one parses the given bytes into an X509Certificate.
 * propogate then copies every stored field into a new event and fires it.
 */
package com.melralix.osx;

import com.melralix.event.NetworkEvent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Fires a NetworkEvent carrying the status, the headers and, when given, the server certificate.
 */
class NetworkEventTask extends CanvasEventTask {
    int status;
    String statusText;
    String headers;
	/**
	 * Null unless one of the two longer constructors is used.
	 */
	String requestHeaders;
	/**
	 * Stays null when no bytes are given or when parsing fails.
	 */
	X509Certificate certificate=null;
	

    public NetworkEventTask(final NativeBrowserCanvas canvas, final int status, final String statusText, final String headers) {

        super(canvas);
		this.status = status;
		this.statusText = statusText;
		this.headers = headers;
	}

    public NetworkEventTask(final NativeBrowserCanvas canvas, final int status, final String statusText, final String headers, final String requestHeaders) {
		super(canvas);
		this.status = status;
		this.statusText = statusText;
		this.headers = headers;
		this.requestHeaders = requestHeaders;
	}

	public NetworkEventTask(final NativeBrowserCanvas canvas, final int status, final String statusText, final String headers, final String requestHeaders, final byte[] certificateBytes) {
		super(canvas);
		this.status = status;
		this.statusText = statusText;
		this.headers = headers;
		this.requestHeaders = requestHeaders;
        if (certificateBytes != null) {
            try {
				final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(certificateBytes);
				// The certificate type name comes from decode; generateCertificate reads one
				// certificate from the byte stream.
				certificate = (X509Certificate)CertificateFactory.getInstance(decode(""))
						.generateCertificate(byteArrayInputStream);
				byteArrayInputStream.close();
            }
            catch (Exception ex) {
            }
        }
    }
    
    public void propogate() {
		final NetworkEvent networkEvent = new NetworkEvent(canvas);
		networkEvent.setStatus(status);
		networkEvent.setStatusText(statusText);
		// The same headers string is set both as headers and as response headers.
		networkEvent.setHeaders(headers);
		networkEvent.setResponseHeaders(headers);
		networkEvent.setRequestHeaders(requestHeaders);
		networkEvent.setCertificate(certificate);
		canvas.fireNetworkEvent(networkEvent);
	}
	/**
	 * XORs each character with one of five key characters chosen by index mod 5.
	 */
	private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= '|';
                break;
            case 1:
                array[i] ^= 'j';
                break;
            case 2:
                array[i] ^= 'o';
                break;
            case 3:
                array[i] ^= ';';
                break;
            default:
                array[i] ^= 'J';
                break;
            }
        }
        return new String(array);
    }
}
