/*
 * Worker thread that runs scheduled canvas tasks in passes about 10 ms apart. Each pass takes a
 * snapshot of the task list and clears it under its lock, runs every task, and requeues those
 * whose task() returns true. stopControlQueue records a result holder and clears stillShouldRun.
 * At the start of a later pass the loop sets every recorded holder and the thread ends, which lets
 * a caller wait on its holder until the queue has stopped.
 */
package com.melralix.osx;

import java.util.Iterator;
import java.util.Vector;

public class ControlQueue extends Thread {
	protected Vector controls;
	protected Vector stopResultHolders = new Vector();
	/**
	 * Volatile, so a stop request made on another thread is seen by the run loop.
	 */
	protected volatile boolean stillShouldRun = true;

	// Idle time of the thread between passes
	protected static final int WAIT_TIME = 10; //in ms

	public ControlQueue() {
		super(decode(""));
		controls = new Vector();
	}

	public void schedule(CanvasTask ct) {
		controls.add(ct);
	}

	public void stopControlQueue(com.melralix.linux.ResultHolder lock) {
		// A repeat call made after stillShouldRun is already false falls through and sets its
		// holder at once, because the run loop may already have finished.
		if (stillShouldRun)
		{	
			stopResultHolders.add(lock);
			stillShouldRun = false;
			if (NativeMozillaLibrary.fallbackFlag == 0) {
				return;
			}
		}

		lock.set(decode(""));
	}

	public void run() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		// The pump thread is started before the first pass and gets this queue as its owner.
		ControlQueuePumpThread pump = new ControlQueuePumpThread(this, decode(""));
		pump.start();

		boolean checkStop = fallbackFlag == 0;
		for (;;) {
			if (checkStop && !stillShouldRun) {
				synchronized (stopResultHolders) {
					int i = 0;
					boolean checkBound = fallbackFlag == 0;
					for (;;) {
						if (checkBound && i >= stopResultHolders.size()) {
							return;
						}
						((com.melralix.linux.ResultHolder) stopResultHolders
								.elementAt(i)).set(decode(""));
						i++;
						checkBound = true;
					}
				}
			}

			Vector v;
			synchronized (controls) {
				// Copying and clearing under the lock means tasks scheduled during a pass go into
				// the fresh list and run in the next pass.
				v = new Vector(controls);
				controls.clear();
			}

			Vector v2 = new Vector();
			Iterator i = v.iterator();
			boolean checkNext = fallbackFlag == 0;
			for (;;) {
				if (checkNext && !i.hasNext()) {
					break;
				}
				CanvasTask ct = (CanvasTask) i.next();
				try {
					// A task that returns true is kept for another pass. One that throws is
					// dropped silently, just as if it had returned false.
					if (ct.task()) {
						v2.add(ct);
					}
				} catch (Exception e) {
				}
				checkNext = true;
			}

			// Requeued tasks are added after any tasks scheduled during the pass, so newer work
			// runs first next time.
			controls.addAll(v2);

			try {
				sleep(WAIT_TIME);
			} catch (InterruptedException e) {
			}

			checkStop = true;
		}
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield 89;
					case 1:
						yield 107;
					case 2:
						yield 116;
					case 3:
						yield 62;
					default:
						yield 8;
					}));
		}
		return new String(chars);
	}
}
