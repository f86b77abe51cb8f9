package com.melralix.osx;

import java.awt.image.BufferedImage;

/**
 * Registers an image with the native side under the key makeImageUrl hands out.
 */
class ImageUrlTask extends CanvasTask {
	protected Object[] args = new Object[2];

	public ImageUrlTask(NativeBrowserCanvas canvas, BufferedImage image, Integer key) {
		super(canvas);
		args[0] = key;
		args[1] = image;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(340, args);
			return false;
		}
		return true;
	}
}
