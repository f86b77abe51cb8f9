/*
 * Asks the canvas whether loading a URL should be blocked and stores the answer in a ResultHolder
 * as an Integer, 1 to block and 0 to allow; getResult reads it back.
 */
package com.melralix.linux;

import com.melralix.event.BrowserEvent;

public class OnBlockLoad extends CanvasEvent
{
	protected ResultHolder result;
	protected BrowserEvent browserEvent;
	public OnBlockLoad(MozillaBrowserCanvas canvas, String url)
	{
		super(canvas);
		this.browserEvent = new BrowserEvent(canvas);
		this.browserEvent.setURL(url);

		this.result = new ResultHolder();
	}
	public void propogate()
	{
		boolean noLoad = this.canvas.shouldBlockLoad(this.browserEvent);
		this.setResult(new Integer(noLoad ? 1 : 0));
	}
	public Object getResult()
	{
		return this.result.get();
	}
	protected void setResult(Object r)
	{
		{
			this.result.set(r);
		}
	}
}
