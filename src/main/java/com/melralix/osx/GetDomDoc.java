package com.melralix.osx;

/**
 * Runs one DOM method (by code) on a document, element or range of the page and hands back its answer.
 */
public class GetDomDoc extends ResultTask {
	// pointer, first argument, second argument, result holder
	protected Object[] args = new Object[4];
	protected int code;

	public GetDomDoc(boolean inEventQueue, NativeBrowserCanvas canvas, int pointer, int code) {
		this(inEventQueue, canvas, pointer, code, null, null);
	}

	public GetDomDoc(boolean inEventQueue, NativeBrowserCanvas canvas, int pointer, int code, String arg) {
		this(inEventQueue, canvas, pointer, code, arg, null);
	}

	public GetDomDoc(boolean inEventQueue, NativeBrowserCanvas canvas, int pointer, int code, long x, long y) {
		// Coordinates are boxed as Long so they fit the Object slots of args.
		this(inEventQueue, canvas, pointer, code, new Long(x), new Long(y));
	}

	public GetDomDoc(boolean inEventQueue, NativeBrowserCanvas canvas, int pointer, int code, Object arg1, Object arg2) {
		super(canvas, inEventQueue);
		this.code = code;
		args[0] = new Integer(pointer);
		args[1] = arg1;
		args[2] = arg2;
		// The holder goes in the last slot so the native side can set the answer there.
		args[3] = result;
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getDomMethod(canvas, code, args);
			} else {
				canvas.sendMessage(code, args);
			}
			return false;
		}
		// No native view: answer null at once rather than queue the call.
		setResult(null);
		return false;
	}
}
