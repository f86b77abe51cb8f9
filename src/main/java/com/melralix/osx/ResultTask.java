package com.melralix.osx;

import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * A queue task whose answer the native side sets in its ResultHolder while the caller waits.
 */
public abstract class ResultTask extends CanvasTask {
	protected ResultHolder result = new ResultHolder();
	protected boolean inEventQueue;

	public ResultTask(NativeBrowserCanvas canvas, boolean inEventQueue) {
		super(canvas);
		this.inEventQueue = inEventQueue;
	}

	public Object getResult() {
		if (!EventQueue.isDispatchThread()) {
			// Any other thread can simply wait for the answer.
			return result.get();
		}
		// the event thread waits: a queue of its own is pushed meanwhile
		ControlResult$CustomEventQueue queue = new ControlResult$CustomEventQueue(this);
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(queue);
		Object value = result.get();
		// Popped only after the answer arrives, so events dispatched during the wait go through
		// the pushed queue.
		queue.pop();
		return value;
	}

	protected void setResult(Object value) {
		result.set(value);
	}
}
