package com.melralix.osx;

// Runs a script in the browser and hands its result back through the result holder.
public class ExecuteScriptWithReturn extends ResultTask {

	String script;

	public ExecuteScriptWithReturn(NativeBrowserCanvas canvas, String script,
			boolean shouldDeferToEventQueue) {
		super(canvas, shouldDeferToEventQueue);
		this.script = script;
	}

	public boolean task() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		if (canvas.getBrowserHandle() != 0) {
			Object[] params = new Object[]{script, result};
			if (inEventQueue) {
				// Inside the event queue the script runs directly through the
				// native library instead of through a message.
				if (canvas.getBrowserType().equals(decode(""))) {
					NativeMozillaLibrary.executeScriptWithResult(
							canvas.getBrowserHandle(), params);
					if (fallbackFlag == 0) {
						return false;
					}
				}
				NativeMozillaLibrary.executeScriptWithResultSafari(
						canvas.getBrowserHandle(), params);
				if (fallbackFlag == 0) {
					return false;
				}
			}
			canvas.sendMessage(
					1050,
					params);
		} else {
			setResult(null);
		}
		return false;
	}

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (chars[i] ^ (char) (switch (i % 5) {
					case 0:
						yield 0x65;
					case 1:
						yield 0x4A;
					case 2:
						yield 0x43;
					case 3:
						yield 0x51;
					default:
						yield 0x63;
					}));
		}
		return new String(chars);
	}

}
