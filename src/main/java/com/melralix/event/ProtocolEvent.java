package com.melralix.event;

import com.melralix.linux.MozillaBrowserCanvas;
import com.melralix.windows.NativeBrowserCanvas;

import java.util.EventObject;

public class ProtocolEvent extends EventObject {
  // Member variables
  int mode = 0;
  String url;
  String postData;
  int requestId = 0;
  int flags = 0;

  // Codes to return to tell the Mozilla code whether the request is okay.
  public static int REQUEST_OK = 0;
  public static int REQUEST_FAILED = 1;

  public ProtocolEvent(Object source, int mode, String url, int id, int flags, String postData) {
    super(source);
    int flag = BrowserEvent.stateFlag;
    this.url = url;
    this.mode = mode;
    this.requestId = id;
    this.flags = flags;
    this.postData = postData; 
    if (MozillaBrowserCanvas.stateCounter != 0) {
      flag++;
      BrowserEvent.stateFlag = flag;
    }
  }

  public ProtocolEvent(Object source, int mode, String url, int id, int flags) {
    super(source);
    this.url = url;
    this.mode = mode;
    this.requestId = id;
    this.flags = flags;
    this.postData = "";
  }

  /**
   * Method that can be called by the user in order to tell the internal
   * Mozilla code that the execution has started
   */
  public void onStartRequest(String mimeType) {
    int flag = BrowserEvent.stateFlag;
    if (source instanceof NativeBrowserCanvas) {
      ((NativeBrowserCanvas) source).protocolOnStartRequest(requestId, mimeType);
      if (flag == 0)
        return;
    }
    if (source instanceof MozillaBrowserCanvas) {
      ((MozillaBrowserCanvas) source).protocolOnStartRequest(requestId, mimeType);
      if (flag == 0)
        return;
    }
    if (source instanceof com.melralix.osx.NativeBrowserCanvas)
      ((com.melralix.osx.NativeBrowserCanvas) source).protocolOnStartRequest(requestId, mimeType);
  }

  /**
   * Method that can be called by the user in order to tell the internal
   * Mozilla code that the execution has stopped
   */
  public void onStopRequest(int result) {
    int flag = BrowserEvent.stateFlag;
    if (source instanceof NativeBrowserCanvas) {
      ((NativeBrowserCanvas) source).protocolOnStopRequest(result, requestId);
      if (flag == 0)
        return;
    }
    if (source instanceof MozillaBrowserCanvas) {
      ((MozillaBrowserCanvas) source).protocolOnStopRequest(result, requestId);
      if (flag == 0)
        return;
    }
    if (source instanceof com.melralix.osx.NativeBrowserCanvas)
      ((com.melralix.osx.NativeBrowserCanvas) source).protocolOnStopRequest(result, requestId);
  }

  /**
   * Method that can be called by the user in order to tell the internal
   * Mozilla code that we have data to send back for the request
   */
  public void onDataAvailable(byte[] data) {
    int flag = BrowserEvent.stateFlag;
    if (source instanceof NativeBrowserCanvas) {
      ((NativeBrowserCanvas) source).protocolOnDataAvailable(data, requestId);
      if (flag == 0)
        return;
    }
    if (source instanceof MozillaBrowserCanvas) {
      ((MozillaBrowserCanvas) source).protocolOnDataAvailable(data, requestId);
      if (flag == 0)
        return;
    }
    if (source instanceof com.melralix.osx.NativeBrowserCanvas)
      ((com.melralix.osx.NativeBrowserCanvas) source).protocolOnDataAvailable(data, requestId);
  }

  /**
   * Gets the URL that is being used to fire this event
   */
  public String getURL() {
    return url;
  }

  /**
   * In special cases, the postData contains the users POST info
   * if this was a POST request
   */
  public String getPOSTData() {
    return postData;
  }
}
