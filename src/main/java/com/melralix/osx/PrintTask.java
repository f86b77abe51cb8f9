/*
 * Queues message 380, which is sent once the native view has a handle.
 */
package com.melralix.osx;

/**
 * Prints the page.
 */
class PrintTask extends MessageTask {

	public PrintTask(NativeBrowserCanvas canvas) {
		super(canvas, 380, null);
	}
}
