package com.melralix.osx;

import java.awt.EventQueue;
import java.util.EmptyStackException;

/**
 * Event queue whose pop() ignores an already empty queue stack.
 */
public class ControlResult$CustomEventQueue extends EventQueue {

	final ResultTask owner;

	public ControlResult$CustomEventQueue(ResultTask owner) {
		this.owner = owner;
	}

	@Override
	public void pop() {
		try {
			super.pop();
		} catch (EmptyStackException e) {
		}
	}

}
