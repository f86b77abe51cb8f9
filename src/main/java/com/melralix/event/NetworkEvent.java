package com.melralix.event;

import com.melralix.MutableRequestHeaders;

import java.security.cert.X509Certificate;
import java.util.EventObject;

public class NetworkEvent extends EventObject {

    protected String strURL;
    protected String strFrame;

    protected int transactionId = 0; // Network Transaction Id
    
    public MutableRequestHeaders getMutableRequestHeaders() {
        return mutableHeaders;
    }

    protected X509Certificate cert = null;


    // Type of failure
    public static final int FAILED_DNS = 1;
    public static final int FAILED_CONNECT = 2;
    public static final int FAILED_TIMEOUT = 3;
    public static final int FAILED_USER_CANCEL = 4;

    // Status of negotiation
    public static final int STATUS_REDIRECTING = 1;
    public static final int STATUS_TRANSFERRING = 2;
    public static final int STATUS_NEGOTIATING = 3;

    protected int failure = 0;
    protected int status = 0;
    protected int current = 0;
    protected int maximum = 0;

    String statusText;
    String headers;
    
    String requestHeaders;
    String responseHeaders;

    protected MutableRequestHeaders mutableHeaders = null;

    /**
      Creates a new NetworkEvent object.
      @param source Describes the source.

      */
    public NetworkEvent(Object source) {
        super(source);
    }

    public NetworkEvent(Object source, MutableRequestHeaders headers) {
        super(source);
        mutableHeaders = headers;
    }
    
    /**
      Get the amount of progress at the current point in the transfer of
      data. The amount is real progress if a variety of units
      (e.g. bytes) but the meaning of the units is specific to the content
      stream itself.
      @see getMaximumProgress
      @return the amount of progress accomplished to date.
      */
    public int getCurrentProgress() {
        return current;
    }

    /**
     Get the total amount of progress that can be expected at some point.
     @see getCurrentProgress
     @return the maximum progress expected.
      */

    public int getMaximumProgress() {
        return maximum;
    }

    public void setProgress(int current, int maximum) {
        this.current = current;
        this.maximum = maximum;
    }


    /**
      Set the failure type
      */
    public void setFailure(int failure) {
        this.failure = failure;
    }

    /**
      Get the failure type
      @return the failure type (0 if no failure)
      */
    public int getFailure() {
        return failure;
    }

    /**
      Set the status
      */
    public void setStatus(int status) {
        this.status = status;
    }


    /**
      Get the status
      @return the status (0 if no status available)
      */
    public int getStatus() {
        return status;
    }

    /**
      Get the headers
      @return the headers
      */
    public String getHeaders() {
        return headers;
    }

    /**
      Get the statusText
      @return A user-friendly status text describing the status of
      the transfer (a combination of the event failure code and the
      status code converted into text)
      */
    public String getStatusText() {
        return statusText;
    }

    /**
      Set the headers
      @param headers A list of return headers from the network transfer
     */
    public void setHeaders(String headers) {
        this.headers = headers;
    }

    /**
      Set the statusText
      
      */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     Get the name of the frame
     */
    public String getFrame() {
        return strFrame;
    }

    /**
     Get the URL
     */
    public String getURL() {
        return strURL;
    }

    /**
     Set the name of the frame
     */
    public void setFrame(String strFrame) {
        this.strFrame = strFrame;
    }

    /**
     Set the URL
     */
    public void setURL(String strURL) {
        this.strURL = strURL;
    }

  /**
   * Get the ID of the transaction
   */
  public int getTransactionId() {
      return transactionId;
  }

  /**
   * Set the ID of the transaction
   */
  public void setTransactionId(int id) {
      transactionId = id;
  }
  
  public String getRequestHeaders() {
      return requestHeaders;
  }
  
  public String getResponseHeaders() {
      return responseHeaders;
  }
  public void setRequestHeaders(String requestHeaders) {
      this.requestHeaders = requestHeaders;
  }
  
  public void setResponseHeaders(String responseHeaders) {
      this.responseHeaders = responseHeaders;
  }
  
    public X509Certificate getCertificate() {
        return cert;
    }
    
    public void setCertificate(X509Certificate certificate) {
        cert = certificate;
    }
  

}
