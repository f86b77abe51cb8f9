package com.melralix.osx;

/**
 * Sets a named preference to a boolean, int or string value.
 */
class SetBoolPrefTask extends CanvasTask {
	protected Object[] args = new Object[2];

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, boolean value) {
		this(canvas, name, Boolean.valueOf(value));
	}

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, int value) {
		this(canvas, name, new Integer(value));
	}

	public SetBoolPrefTask(NativeBrowserCanvas canvas, String name, String value) {
		this(canvas, name, (Object) value);
	}

	private SetBoolPrefTask(NativeBrowserCanvas canvas, String name, Object value) {
		super(canvas);
		args[0] = name;
		args[1] = value;
	}

	public boolean task() {
		if (canvas.getWindowHandle() != 0) {
			canvas.sendMessage(280, args);
			return false;
		}
		return true;
	}
}
