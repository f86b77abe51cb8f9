package com.melralix.linux;

/**
 * The one-time engine start when the first browser is a hidden popup.
 */
class HiddenMozillaPopupInitTask extends MozillaInitTask {

	/**
	 * Runs exactly as MozillaInitTask; only the class type marks this case.
	 */
	public HiddenMozillaPopupInitTask(MozillaBrowserCanvas canvas) {
		super(canvas);
	}
}
