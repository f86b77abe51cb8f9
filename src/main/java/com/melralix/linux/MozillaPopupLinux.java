/*
 * Browser canvas shown as a popup window or, through the int constructor, as a dialog. The popup
 * form schedules a PopupInitTask on the Swing event thread. initWindow builds an AWT Frame with a
 * border layout and attaches close and browser listeners. showWindow puts the canvas into that
 * frame and shows it. resizeWindow and close act on the frame only when the instance is not a
 * dialog.
 */
package com.melralix.linux;

import com.melralix.IBrowserCanvas;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.SwingUtilities;

public class MozillaPopupLinux extends MozillaBrowserCanvas implements IPopup {

	private MozillaBrowserCanvas owningBrowser;
	
	private String title;
	
	private boolean dialog;
	public boolean dontClose;
	private boolean initialized;
	private boolean ready;
	protected Frame window;
	
	private int width = 600;
	private int height = 400;
	boolean finalizeOnClose; 
	/**
	 * Global switch read by MouseEvents and OpenPDFThread; while it is 0, each mouse case ends
	 * after its own branch and the PostScript print path skips the second command.
	 */
	public static int debugMode=0;

	
	/**
	 * The int argument is unused; this form is a dialog and creates no frame, which is why close
	 * and resizeWindow check dialog before touching window.
	 */
	MozillaPopupLinux(ControlQueue controlQueue, int x)
	{
		super(controlQueue);

		this.dialog = true;
		this.finalizeOnClose = false;
    	this.dontClose = false;
	}
	MozillaPopupLinux(ControlQueue controlQueue, MozillaBrowserCanvas browser)
	{
		super(controlQueue);

		this.owningBrowser = browser;
		this.dialog = false;
		this.initialized = false;
		this.finalizeOnClose = false;
    	this.dontClose = false;

		ready = false;
		// Setup is deferred to the event thread, so window stays null until it runs.
		SwingUtilities.invokeLater(new PopupInitTask(this));
	}
	public boolean isDialog()
	{
    	return this.dialog;
	}
	public boolean isPopup()
	{
		return true;
	}
	void initWindow()
	{
		this.window = new Frame();
		this.window.setLayout(new BorderLayout());
		
		this.window.addWindowListener(new WindowCloseListener(this));

        this.ready = false;
        this.addBrowserListener(new PopupBrowserListener(this));       
        this.addWindowListener(new PopupWindowListener(this));
		
	}
	void createNativeBrowser()
	{
		this.firstTime = false; 

		SpawnBrowserTask spawnTask = new SpawnBrowserTask(this, true, true);
		// Spawns the native browser on the calling thread, passing no context, and keeps the
		// handle from the task's Integer result.
		spawnTask.task(null);
		this.mozptr = ((Integer) spawnTask.getResult()).intValue();
		this.firstTime = false;
	}
	public void close()
	{
    	if(!this.dialog)
    	{
    		try{
    			// finalize is called directly unless finalizeOnClose is set; anything it throws is
    			// ignored so the frame is still hidden and disposed.
    			if(!this.finalizeOnClose)
					this.finalize();
			}catch(Throwable t){
				
			}

    		this.window.setVisible(false);
            this.window.dispose();
    	}
    }
	void showWindow()
	{
    	this.window.setSize(this.width, this.height);
        this.window.add(this);
        this.window.show();         
	}
	void resizeWindow(int width, int height)
	{
		// Pads the requested size by 16 and 24 pixels, so 600 by 400 becomes 616 by 424; dialogs
		// keep the stored size for a later showWindow.
		this.width = width + 16;
		this.height = height + 24;

		if(!this.dialog)
        {
			this.setSize(this.width, this.height);
			this.window.setSize(this.width, this.height);
			this.window.setSize(this.width, this.height);
        }
	}
	public IBrowserCanvas getOwningBrowser()
	{
		return this.owningBrowser;
	}
	/**
	 * Static setter for the otherwise private title.
	 */
	static void assignTitle(MozillaPopupLinux pop, String newTitle)
	{
		pop.title = newTitle;
	}
	private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 11;
                    break;
                }
                case 1: {
                    n = 47;
                    break;
                }
                case 2: {
                    n = 127;
                    break;
                }
                case 3: {
                    n = 102;
                    break;
                }
                default: {
                    n = 85;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }

}
