/*
 * Reads server, port and protocol from the stored setting when task() runs, not when the task is
 * built, and passes them to the native library once this canvas has a native handle.
 */
package com.melralix.linux;

import com.melralix.ProxySetting;

/**
 * Hands one proxy setting (server, port, protocol) to the engine.
 */
class SetProxyProtocolTask extends CanvasTask {

  protected ProxySetting setting;

  public SetProxyProtocolTask(MozillaBrowserCanvas p_browserCanvas, ProxySetting p_setting) {
    super(p_browserCanvas);
    setting = p_setting;
  }

  public boolean task(ExecutionContext p_context) {
    if (canvas.getNativeHandle() != 0) {
      NativeMozillaLibrary.setProxySettings(setting.getServer(), setting.getPort(), setting.getProtocol());
      return false;
    }
    return true;
  }
}
