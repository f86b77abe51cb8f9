/*
 * Asks the native library for the stored certificate names and sets them as the result, or null
 * when the canvas has no native handle; it never asks to be rerun.
 */
package com.melralix.linux;

public class GetCertificateNameList extends ResultTask
{
	public GetCertificateNameList(MozillaBrowserCanvas canvas)
	{
		super(canvas);
	}
	public boolean task(ExecutionContext context)
	{
		String[] names=null;
		{
			if(this.canvas.getNativeHandle() != 0)
				names = NativeMozillaLibrary.getCertificateNameList();
		}
		this.setResult(names);
		return false;
	}
}
