/*
 * Named thread that polls the native library for callbacks. Each cycle drains the next pending
 * Safari and Mozilla callback for whichever engines BrowserFactory has enabled, then sleeps 10 ms.
 * It ends once the queue's stillShouldRun flag reads false at a check.
 */
package com.melralix.osx;

/**
 * Thread that pumps the pending native Safari and Mozilla callbacks every 10 milliseconds
 * while the queue should still run.
 */
final class ControlQueuePumpThread extends Thread {
    final ControlQueue queue;


	ControlQueuePumpThread(final ControlQueue queue, final String name) {
        super(name);
        this.queue = queue;
    }

    public void run() {
        final boolean fallback = NativeMozillaLibrary.fallbackFlag != 0;
        // b alternates between the stop check and one pump cycle; with a nonzero fallback flag the
        // first pass pumps before any check.
        boolean b = !fallback;
        while (true) {
            if (b) {
                if (!queue.stillShouldRun) {
                    return;
                }
                b = false;
            }
        	else {
                if (BrowserFactory.safariEnabled) {
					NativeMozillaLibrary.nextPendingSafariCallback();
                }
                if (BrowserFactory.mozillaEnabled) {
					NativeMozillaLibrary.nextPendingMozillaCallback();
                }
                try {
					sleep(10L);
                }
                catch (InterruptedException ex) {
                    // An interrupt only cuts the sleep short; the loop goes back to the stop check
                    // instead of ending the thread.
                    b = true;
                    continue;
                }
                b = true;
            }
        }
    }
}
