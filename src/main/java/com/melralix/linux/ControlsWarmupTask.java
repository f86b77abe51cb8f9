package com.melralix.linux;

/**
 * Keeps the GTK events of the engine running: stays queued and pumps them on every pass.
 */
class ControlsWarmupTask extends CanvasTask {

	public boolean task(ExecutionContext context) {
		NativeMozillaLibrary.processGtkEvents();
		// Always true, so the task stays queued and pumps events on every pass.
		return true;
	}
}
