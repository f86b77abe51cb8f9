package com.melralix.osx;

/**
 * Runs a script in the page, with no result.
 */
class ExecuteScriptTask extends CanvasTask {
	protected String script;

	public ExecuteScriptTask(NativeBrowserCanvas canvas, String script) {
		super(canvas);
		this.script = script;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(160, script);
			return false;
		}
		return true;
	}
}
