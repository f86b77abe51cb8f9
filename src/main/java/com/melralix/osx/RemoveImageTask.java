package com.melralix.osx;

/**
 * Drops an image that makeImageUrl registered.
 */
class RemoveImageTask extends MessageTask {

	public RemoveImageTask(NativeBrowserCanvas canvas, Integer key) {
		// Pass the same Integer key that ImageUrlTask registered the image under.
		super(canvas, 350, key);
	}
}
