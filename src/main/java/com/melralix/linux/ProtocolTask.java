/*
 * One queued step of a custom protocol: each constructor fixes the kind of step by its argument
 * types, and task() calls the matching native function with this canvas's handle, or returns true
 * and does nothing while that handle is 0.
 */
package com.melralix.linux;

/**
 * Registers a custom protocol, or hands a protocol request's start, data or stop to the browser.
 */
class ProtocolTask extends CanvasTask {

  /**
   * DATA has no case of its own; it is handled by the switch's default branch.
   */
  protected static final int REGISTER = 0;
  protected static final int START = 1;
  protected static final int STOP = 2;
  protected static final int DATA = 3;

  protected int type;
  protected String protocol;
  protected int id;
  protected String mimeType;
  protected int code;
  protected byte[] data;

  public ProtocolTask(MozillaBrowserCanvas p_browserCanvas, String p_protocol) {
    super(p_browserCanvas);
    type = REGISTER;
    protocol = p_protocol;
  }

  /**
   * With an int and a String this is START, while new ProtocolTask(c, 5, 200) picks the int-int
   * overload and makes a STOP.
   */
  public ProtocolTask(MozillaBrowserCanvas p_browserCanvas, int p_id, String p_mimeType) {
    super(p_browserCanvas);
    type = START;
    id = p_id;
    mimeType = p_mimeType;
  }

  public ProtocolTask(MozillaBrowserCanvas p_browserCanvas, int p_id, int p_code) {
    super(p_browserCanvas);
    type = STOP;
    id = p_id;
    code = p_code;
  }

  /**
   * A literal null as the third argument fits both this overload and the String one, so such a
   * call does not compile.
   */
  public ProtocolTask(MozillaBrowserCanvas p_browserCanvas, int p_id, byte[] p_data) {
    super(p_browserCanvas);
    type = DATA;
    id = p_id;
    data = p_data;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      switch (type) {
      case REGISTER:
        NativeMozillaLibrary.registerProtocol(canvas.getNativeHandle(), protocol);
        break;
      case START:
        NativeMozillaLibrary.protocolOnStart(canvas.getNativeHandle(), id, mimeType);
        break;
      case STOP:
        NativeMozillaLibrary.protocolOnStop(canvas.getNativeHandle(), id, code);
        break;
      default:
        NativeMozillaLibrary.protocolOnData(canvas.getNativeHandle(), id, data);
        break;
      }
      return false;
    }
    return true;
  }
}
