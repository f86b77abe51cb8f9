/*
 * Carries one HTTP response from the native browser to its Java listeners. A constructor captures
 * the status, the headers and, depending on the overload, a transaction ID, request headers, URL
 * and certificate bytes. propogate later packs these into a NetworkEvent and hands it to the
 * owning canvas's networkHTTPResponse. Values that a shorter constructor omits keep their
 * defaults: transactionId 0, strReqHeaders null, strURL empty, cert null. The certificate bytes
 * are parsed once in the constructor, so propogate only passes along the resulting object or null.
 */
package com.melralix.windows;

import com.melralix.event.NetworkEvent;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * This class is responsible for the propagation of the browserHTTPResponseEvent.
 */
class HttpResponsePropagator extends CanvasEventTask {

    /**
     * Response header text. propogate copies it into both the event's headers and its response
     * headers.
     */
    protected String Headers;
    protected String StatusText;
    protected int Status = 0;
    protected String strURL;
    protected String strReqHeaders;
    /**
     * Stays 0 when the four-argument constructor is used.
     */
    int transactionId = 0;
    /**
     * Only the eight-argument constructor can set this; every other path leaves it null.
     */
    protected X509Certificate cert;
    /**
     * Standard Class Constructor
     *
     * @param owningBrowser
     * @param header
     * @param status
     * @param statusText
     */
    public HttpResponsePropagator(NativeBrowserCanvas owningBrowser,
            String header, int status, String statusText) {
        super(owningBrowser);
        this.Headers = header;
        this.Status = status;
        this.StatusText = statusText;
        this.strURL = "";
        cert=null;
    }

    public HttpResponsePropagator(NativeBrowserCanvas owningBrowser,
            String header, int status, String statusText, int transactionId, String strReqHeaders) {
        super(owningBrowser);
        this.Headers = header;
        this.Status = status;
        this.StatusText = statusText;
        this.transactionId = transactionId;
        this.strReqHeaders = strReqHeaders;
        this.strURL = "";
        cert=null;
    }

    public HttpResponsePropagator(NativeBrowserCanvas owningBrowser,
            String header, int status, String statusText, int transactionId, String strReqHeaders, String strURL) {
        super(owningBrowser);
        this.Headers = header;
        this.Status = status;
        this.StatusText = statusText;
        this.transactionId = transactionId;
        this.strReqHeaders = strReqHeaders;
        this.strURL = strURL;
        cert=null;
    }

    public HttpResponsePropagator(NativeBrowserCanvas owningBrowser,
            String header, int status, String statusText, int transactionId, String strReqHeaders, String strURL, byte[] certdata) {
        super(owningBrowser);
        this.Headers = header;
        this.Status = status;
        this.StatusText = statusText;
        this.transactionId = transactionId;
        this.strReqHeaders = strReqHeaders;
        this.strURL = strURL;
        // Null certdata skips parsing, so cert keeps its default null. An exception during parsing
        // is caught and also leaves cert null.
        if (certdata != null) {
            try{
                ByteArrayInputStream bais = new ByteArrayInputStream(certdata);
                // The factory type name passes through xorString before the lookup.
                // generateCertificate reads one certificate from the byte stream, and the cast
                // expects the factory to yield an X509Certificate.
                cert = (X509Certificate)CertificateFactory.getInstance(xorString("")).generateCertificate(bais);
                bais.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Tells the owning browser to propogate the event.
     */
    public void propogate() {
        NetworkEvent event = new NetworkEvent(browser);
        event.setStatus(Status);
        event.setStatusText(StatusText);
        event.setHeaders(Headers);
        // The same header string fills both header setters.
        event.setResponseHeaders(Headers);
        event.setTransactionId(transactionId);
        event.setRequestHeaders(strReqHeaders);
        event.setCertificate(cert);
        event.setURL(strURL);
        // Dispatch comes only after every field has been set on the event, so listeners receive a
        // fully populated NetworkEvent.
        browser.networkHTTPResponse(event);
    }

    // Decodes a string by XOR-ing each character with a repeating five-value key.
    private static String xorString(String s) {
        // Character i uses key value i % 5, so the sixth character (i = 5) reuses the first key
        // value 20 and the seventh reuses 15. Because XOR with the same value undoes itself,
        // running the result through this method again returns the input.
        char c[] = s.toCharArray();
        int i = 0;
        char cc = 0;
        while (i < c.length) {
            switch (i % 5) {
                case 0:
                    cc = 20;
                    break;
                case 1:
                    cc = 15;
                    break;
                case 2:
                    cc = 63;
                    break;
                case 3:
                    cc = 103;
                    break;
                default:
                    cc = 61;
                    break;
            }
            c[i] = (char)(c[i]^cc);
            i++;
        }
        return new String(c);
    }
}
