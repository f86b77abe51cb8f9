/*
 * Runs the stored script string in the native browser once the canvas has a native handle; until
 * then task returns true so the task stays unfinished.
 */
package com.melralix.linux;

class ExecuteScriptTask extends CanvasTask {

  String script;

  public ExecuteScriptTask(
      MozillaBrowserCanvas p_browserCanvas,
      String p_script ){
    super(p_browserCanvas);
    script = p_script;
  }

  public boolean task(ExecutionContext p_context){
    if (canvas.getNativeHandle() != 0){
      NativeMozillaLibrary.executeScript(canvas.getNativeHandle(), script);
      return false;
    }
    return true;
  }
}
