package com.melralix.osx;

/**
 * Runs a script in the page, with no result.
 */
class ExecuteScriptTask extends MessageTask {

	public ExecuteScriptTask(NativeBrowserCanvas canvas, String script) {
		// The script string goes as is; nothing waits for or returns a value.
		super(canvas, 160, script);
	}
}
