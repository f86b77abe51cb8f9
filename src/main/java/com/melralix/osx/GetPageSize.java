/*
 * Requests the page size under code 1120 with the result holder as the parameter. It uses the
 * native call inside the event queue and a message outside it, and gives a null result without a
 * browser handle.
 */
package com.melralix.osx;

public class GetPageSize extends ResultTask {

	public GetPageSize(NativeBrowserCanvas canvas,
			boolean shouldDeferToEventQueue) {
		super(canvas, shouldDeferToEventQueue);
	}

	public boolean task() {
		if (canvas.getBrowserHandle() != 0) {
			if (!inEventQueue) {
				canvas.sendMessage(1120,
						result);
			} else {
				NativeMozillaLibrary.getReturnMethod(
						canvas,
						1120,
						result);
				if (NativeMozillaLibrary.fallbackFlag == 0) {
					return false;
				}
				canvas.sendMessage(1120,
						result);
			}

		} else {
			setResult(null);
		}
		return false;
	}

}
