package com.melralix.linux;

/**
 * First task of the queue: loads the native libraries and sets the engine's paths.
 */
class MozillaInitTask extends CanvasTask {

	public MozillaInitTask(MozillaBrowserCanvas canvas) {
		super(canvas);
	}

	/**
	 * Needs no native handle and always returns false; libraries load before paths are set.
	 */
	public boolean task(ExecutionContext context) {
		NativeMozillaLibrary.initNativeLibraries();
		NativeMozillaLibrary.initPaths();
		return false;
	}
}
