/*
 * Holds one network response from the native side and, when propagated, copies it into a
 * NetworkEvent fired through the owning canvas. The three constructors take more detail in steps:
 * status and headers, then a transaction id and request headers, then raw certificate bytes parsed
 * into an X509Certificate. A field that a shorter constructor leaves unset keeps its default, so
 * transactionId stays 0 and requestHeaders and certificate stay null.
 */
package com.melralix.linux;

import com.melralix.event.NetworkEvent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

//for networklistener firing
class NetworkResponse extends CanvasEvent {
    int status;
    String statusText;
    String headers;
    String requestHeaders;
    int transactionId = 0;
    X509Certificate certificate = null;

    public NetworkResponse(
            MozillaBrowserCanvas canvas,
            int status,
            String statusText,
            String headers) {
        super(canvas);
        this.status = status;
        this.statusText = statusText;
        this.headers = headers;
    }

    public NetworkResponse(
            MozillaBrowserCanvas canvas,
            int status,
            String statusText,
            String headers,
            int transactionId,
            String requestHeaders) {
        super(canvas);
        this.status = status;
        this.statusText = statusText;
        this.headers = headers;
        this.transactionId = transactionId;
        this.requestHeaders = requestHeaders;
    }

    public NetworkResponse(
            MozillaBrowserCanvas canvas,
            int status,
            String statusText,
            String headers,
            int transactionId,
            String requestHeaders,
            byte[] certificateBytes) {
        super(canvas);
        this.status = status;
        this.statusText = statusText;
        this.headers = headers;
        this.transactionId = transactionId;
        this.requestHeaders = requestHeaders;

        // Null bytes skip parsing. The stream is closed only when parsing succeeds, but close has
        // no effect on a ByteArrayInputStream, so nothing is lost when it is skipped.
        if (certificateBytes != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(certificateBytes);
                // The factory type name comes from decode. The parsed certificate is cast to
                // X509Certificate, so any other certificate type raises ClassCastException, which
                // the catch turns into a null certificate.
                certificate = (X509Certificate) CertificateFactory.getInstance(decode("")).generateCertificate(bais);
                bais.close();
            } catch (Exception e) { /*ignore and keep certificate null*/
            }
        }
    }

    @Override
    public void propogate() {
        NetworkEvent event =
                new NetworkEvent(canvas);
        event.setStatus(status);
        event.setStatusText(statusText);
        event.setHeaders(headers);
        // One header string is stored both as the general headers and as the response headers, so
        // a listener reading either getter sees the same text.
        event.setResponseHeaders(headers);
        event.setRequestHeaders(requestHeaders);
        event.setTransactionId(transactionId);
        event.setCertificate(certificate);
        // Listeners are reached only through the canvas, and nothing is fired until propogate
        // runs.
        canvas.fireNetworkEvent(event);
    }

    // XOR-decodes a string with a repeating five-value key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // Character keys give their char codes, so this key mixes letters and plain numbers,
            // repeating every five positions.
            chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
            case 0 -> 'a';
            case 1 -> '>';
            case 2 -> 15;
            case 3 -> 5;
            default -> 71;
            }));
        }
        return new String(chars);
    }
}
