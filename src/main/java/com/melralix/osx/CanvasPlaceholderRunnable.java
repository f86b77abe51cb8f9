package com.melralix.osx;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

final class CanvasPlaceholderRunnable implements Runnable {

    final NativeBrowserCanvas canvas;

    CanvasPlaceholderRunnable(final NativeBrowserCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        final boolean fallback = NativeMozillaLibrary.fallbackFlag != 0;
        BufferedImage bufferedImage = null;
        if (canvas.placeholder == null) {
            canvas.parent = canvas.getParent();
            if (canvas.parent != null) {
                int index = 0;
                boolean checkBounds = !fallback;
                // Find the canvas's position in its parent
                while (true) {
                    if (!checkBounds) {
                        if (canvas.parent.getComponent(index) == canvas) {
                            canvas.componentIndex = index;
                            if (!fallback) {
                                break;
                            }
                        }
                        ++index;
                        checkBounds = true;
                        continue;
                    }
                    if (index >= canvas.parent.getComponentCount()) {
                        break;
                    }
                    checkBounds = false;
                }
                if (canvas.componentIndex != -99) {
                    bufferedImage = canvas.saveToBufferedImage(false);
                    canvas.parent.remove(canvas);
                    canvas.placeholder = new CanvasPlaceholderPanel(canvas, null);
                    canvas.placeholder.setLayout(new BorderLayout());
                    canvas.parent.add(canvas.placeholder, canvas.componentIndex);
                    canvas.placeholder.add(canvas);
                    canvas.parent.validate();
                    canvas.parent.repaint();
                    canvas.placeholder.addComponentListener(new PlaceholderComponentListener(this));
                }
            }
        }
        if (canvas.runCount == 0 && canvas.componentIndex != -99) {
            if (bufferedImage == null) {
                bufferedImage = canvas.saveToBufferedImage(false);
            }
            if (canvas.placeholder != null && bufferedImage != null) {
                canvas.placeholder.setBuffered(bufferedImage);
                System.gc();
                canvas.setVisible(false);
                canvas.placeholder.repaint();
            }
        }
        ++canvas.runCount;
    }

    private static String decode(final String s) {
        final char[] array = s.toCharArray();
        for (int i = 0; i < array.length; ++i) {
            switch (i % 5) {
            case 0:
                array[i] ^= 'r';
                break;
            case 1:
                array[i] ^= '3';
                break;
            case 2:
                array[i] ^= '\u0004';
                break;
            case 3:
                array[i] ^= 't';
                break;
            default:
                array[i] ^= '\u0016';
                break;
            }
        }
        return new String(array);
    }
}
