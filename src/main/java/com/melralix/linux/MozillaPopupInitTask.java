package com.melralix.linux;

/**
 * The one-time engine start when the first browser is a popup.
 */
class MozillaPopupInitTask extends MozillaInitTask {

	/**
	 * Adds nothing to MozillaInitTask; the same init runs.
	 */
	public MozillaPopupInitTask(MozillaBrowserCanvas canvas) {
		super(canvas);
	}
}
