/*
 * Carries a JavaScript status string from construction until propogate, which wraps it in a
 * JavascriptEvent and hands that to the canvas's javascriptStatusChangePropogator.
 */
package com.melralix.windows;

import com.melralix.event.JavascriptEvent;

public class JavascriptStatusChange extends CanvasEventTask {
  String javascriptStatus;

  public JavascriptStatusChange(NativeBrowserCanvas canvas, String javascriptStatus) {
    super(canvas);

    this.javascriptStatus = javascriptStatus;
  }

  public void propogate() {
    JavascriptEvent browserEvent = new JavascriptEvent(this.browser);
    browserEvent.setJavascriptStatus(this.javascriptStatus);
    this.browser.javascriptStatusChangePropogator(browserEvent);
  }
}
