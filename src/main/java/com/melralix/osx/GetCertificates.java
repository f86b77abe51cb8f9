/*
 * Requests all certificates under code 1130 with the result holder as the parameter. It calls the
 * native side inside the event queue, sends a message outside it, and gives a null result without
 * a handle.
 */
package com.melralix.osx;

public class GetCertificates extends ResultTask {

	public GetCertificates(NativeBrowserCanvas canvas,
			boolean shouldDeferToEventQueue) {
		super(canvas, shouldDeferToEventQueue);
	}

	public boolean task() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		Object[] returnArray = null;

		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(
						canvas,
						1130, result);
				if (fallbackFlag == 0) {
					return false;
				}
			}
			canvas.sendMessage(1130,
					result);
			if (fallbackFlag == 0) {
				return false;
			}
		}
		setResult(returnArray);

		return false;
	}

}
