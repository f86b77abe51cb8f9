/*
 * Passes proxy credentials to the native browser for this canvas. While the canvas has no native
 * handle it returns true, so ControlQueue retries it on a later pass.
 */
package com.melralix.linux;

public class ProxyAuth extends CanvasTask
{
	String user;
	String password;
	public ProxyAuth(MozillaBrowserCanvas canvas, String user, final String password)
	{
		super(canvas);
		this.user = user;
		{
			this.password = password;
		}
	}
	public boolean task(ExecutionContext context)
	{
		{
			if(this.canvas.getNativeHandle() != 0)
			{
				NativeMozillaLibrary.setProxyAuth(this.canvas.getNativeHandle(), user, password);
				return false;
			}
			else
				return true;
		}
	}
}
