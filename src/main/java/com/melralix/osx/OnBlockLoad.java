/*
 * Asks the canvas's listeners whether loading the given URL should be blocked and stores the
 * answer as Integer 1 for yes or 0 for no in this task's own result holder, where getResult reads
 * it.
 */
package com.melralix.osx;

import com.melralix.event.BrowserEvent;

public class OnBlockLoad extends CanvasEventTask {
	protected ResultHolder result;
	protected BrowserEvent event;

	public OnBlockLoad(NativeBrowserCanvas canvas, String url) {
		super(canvas);
		event = new BrowserEvent(canvas);
		event.setURL(url);
		// Each task gets its own holder, so the answers for different URLs never share state.
		result = new ResultHolder();
	}

	public void propogate() {
		boolean shouldReturn;
		shouldReturn = canvas.fireBlockLoad(event);
		setResult(new Integer(shouldReturn ? 1 : 0));
	}

	public Object getResult() {
		return result.get();
	}

	protected void setResult(Object r) {
		result.set(r);
	}

}
