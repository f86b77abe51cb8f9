/*
 * Fetches the selected text for the canvas's native handle and sets it as the result in one run.
 * The native call is made even when the handle is zero.
 */
package com.melralix.linux;

final class SelectedTextTask extends ResultTask {

  final MozillaBrowserCanvas owner;

  SelectedTextTask(MozillaBrowserCanvas owner, MozillaBrowserCanvas p_browserCanvas  ){
    super(p_browserCanvas);
    this.owner = owner;
  }

  public boolean task(ExecutionContext p_context){

    setResult(NativeMozillaLibrary.getSelectedText(canvas.getNativeHandle()));
    return false;
  }
}
