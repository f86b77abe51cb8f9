package com.melralix.osx;

import java.awt.image.BufferedImage;

/**
 * Registers an image with the native side under the key makeImageUrl hands out.
 */
class ImageUrlTask extends MessageTask {

	public ImageUrlTask(NativeBrowserCanvas canvas, BufferedImage image, Integer key) {
		// Key first, image second; RemoveImageTask drops it by the same key.
		super(canvas, 340, new Object[] { key, image });
	}
}
