/*
 * Requests the list of certificate names under code 1140 and passes the result holder itself as
 * the parameter. It calls the native side directly inside the event queue and sends a message
 * otherwise.
 */
package com.melralix.osx;

public class GetCertificateNameList extends ResultTask {

	public GetCertificateNameList(NativeBrowserCanvas canvas,
			boolean shouldDeferToEventQueue) {
		super(canvas, shouldDeferToEventQueue);
	}

	public boolean task() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		String[] returnArray = null;

		if (canvas.getBrowserHandle() != 0) {
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(
						canvas,
						1140,
						result);
				if (fallbackFlag == 0) {
					return false;
				}
			}
			canvas.sendMessage(
					1140, result);
			if (fallbackFlag == 0) {
				return false;
			}
		}

		// With fallbackFlag at 0 this line runs only without a handle, and the result becomes
		// null.
		setResult(returnArray);

		return false;
	}

}
