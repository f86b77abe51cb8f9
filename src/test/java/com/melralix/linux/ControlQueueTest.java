package com.melralix.linux;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** The control queue that runs every Linux canvas call (needs the package's task types). */
public class ControlQueueTest {

	@Test
	public void tasksRunInOrderOnTheQueueThreadUntilDoneAndHandBackResults() {
		final ControlQueue queue = new ControlQueue();
		final Vector ran = new Vector();
		ResultTask result = new ResultTask(null) {
			int passes;

			public boolean task(ExecutionContext context) {
				// The queue is itself the thread, so this records whether the task runs on it.
				ran.add(Thread.currentThread() == queue ? "result" : "elsewhere");
				if (++passes == 1) {
					// scheduled from the queue's own thread: runs at once
					queue.schedule(new CanvasTask() {
						public boolean task(ExecutionContext c) {
							ran.add("inner");
							return false;
						}
					});
				}
				if (passes < 3) return true;   // not done: runs again on the next pass
				setResult(new Integer(passes));
				return false;
			}
		};
		queue.schedule(new CanvasTask() {
			public boolean task(ExecutionContext context) {
				ran.add("first");
				return false;
			}
		});
		queue.schedule(result);
		// Tasks scheduled before start() run in scheduling order.
		queue.start();
		assertEquals(new Integer(3), result.getResult());
		// "inner" runs during the first result pass, before the second one.
		assertEquals("[first, result, inner, result, result]", ran.toString());

		ResultHolder stopped = new ResultHolder();
		queue.stopControlQueue(stopped);
		// Stopping the queue hands back an empty string.
		assertEquals("", stopped.get());
	}
}
