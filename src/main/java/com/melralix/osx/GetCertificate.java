/*
 * Asks the browser for the certificate named certificateName, with the name and the shared result
 * holder passed together as parameters under code 1150.
 */
package com.melralix.osx;

public class GetCertificate extends ResultTask {

	String certificateName;

	public GetCertificate(NativeBrowserCanvas canvas,
			boolean shouldDeferToEventQueue, String certificateName) {
		super(canvas, shouldDeferToEventQueue);
		this.certificateName = certificateName;
	}

	public boolean task() {
		int fallbackFlag = NativeMozillaLibrary.fallbackFlag;
		byte[] returnArray = null;

		if (canvas.getBrowserHandle() != 0) {
			Object[] params = new Object[]{certificateName, result};
			// Inside the event queue the native getReturnMethod is called directly. With
			// fallbackFlag at 0 it returns without also sending a message.
			if (inEventQueue) {
				NativeMozillaLibrary.getReturnMethod(
						canvas,
						1150,
						params);
				if (fallbackFlag == 0) {
					return false;
				}
			}
			canvas.sendMessage(
					1150, params);
			if (fallbackFlag == 0) {
				return false;
			}
		}
		// With fallbackFlag at 0 this is reached only when there is no browser handle, and it
		// stores null.
		setResult(returnArray);

		return false;
	}
}
