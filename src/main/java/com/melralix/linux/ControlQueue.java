/*
 * Runs CanvasTask objects on a dedicated worker thread. schedule appends tasks from other threads
 * to a shared vector. run repeatedly drains that vector, runs each task with a fresh
 * ExecutionContext, requeues the tasks whose task method returned true, and sleeps briefly.
 * stopControlQueue registers a ResultHolder and clears the run flag, and the loop sets every
 * registered holder on its next pass before exiting.
 */
package com.melralix.linux;

import java.util.Iterator;
import java.util.Vector;

/**
 * Thread used for processing all the control functions
 * Tasks added to this Thread will be processed by it 
 * asynchronously. 
 *
 */
public class ControlQueue extends Thread  {

	/**
	 * Tasks waiting for the next pass; every access in this class synchronizes on the vector
	 * itself.
	 */
	protected Vector controls;
    private final static String decode(final String encoded)
    {
        final char[] array = encoded.toCharArray();
        for (int length = array.length, i = 0; i < length; ++i)
        {
            final int mod2 = i % 5;
            int n = 0;
            switch (mod2) {
                case 0: {
                    n = 32;
                    break;
                }
                case 1: {
                    n = 70;
                    break;
                }
                case 2: {
                    n = 46;
                    break;
                }
                case 3: {
                    n = 73;
                    break;
                }
                default: {
                    n = 68;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ n);
        }
        return new String(array);
    }
	/**
	 * Context handed to tasks; run replaces it at the start of each pass, so anything stored in it
	 * lasts for one batch.
	 */
	private ExecutionContext context;
	protected boolean lockedDown;
	protected boolean stillShouldRun;
	/**
	 * Milliseconds the worker sleeps between passes.
	 */
	protected static final int WAIT_TIME = 2;
	protected Vector stopResultHolders;
	
	public synchronized void lockDown()
	{
	}
	public synchronized void releaseLockDown()
	{
		this.lockedDown = false;
	}
	public ControlQueue()
	{
		// The thread name set here is what schedule compares with to detect calls made from the
		// queue's own thread.
		super(decode(""));
		this.context = new ExecutionContext();
		this.stopResultHolders = new Vector();
		this.lockedDown = false;
		this.stillShouldRun = true;
		this.controls = new Vector();
	}
	public void stopControlQueue(ResultHolder holder)
	{
		{
			// The holder is answered at the top of the next pass, after which the thread exits;
			// tasks still queued then are not run.
			this.stopResultHolders.add(holder);
			this.stillShouldRun = false;
		}
		
	}
	public void schedule(CanvasTask canvasTask)
	{
		String threadName = Thread.currentThread().getName(); 
		{
			// On the queue's own thread, or while locked down, the task runs at once
			// and is only queued when it asks to be run again
			if(decode("").equals(threadName) || this.lockedDown)
			{
				
				{
					if(canvasTask.task(this.context)) synchronized(this.controls)
					{
						this.controls.add(canvasTask);
					}
				}
			}
			else synchronized(this.controls)
			{
				this.controls.add(canvasTask);
			}
		}
	}
	public void run()
	{
		for(;;)
		{
		
			{
				// Checked before each batch, so a stop request takes effect only between batches.
				if(!this.stillShouldRun)
				{
					synchronized(this.stopResultHolders)
					{
						for(int i=0; i<this.stopResultHolders.size(); i++)
						{
							((ResultHolder)this.stopResultHolders.elementAt(i)).set(decode(""));
						}
					}
					break;
				}
			}
			Vector pending;
			{
				synchronized(this.controls)
				{
					// Copying and clearing under one lock means a task scheduled during the batch
					// is neither lost nor run twice; it waits for the next pass.
					pending = new Vector(this.controls);
					this.controls.clear();
				}
			}
			
			{
				Vector runAgain;
				// Each batch starts with a fresh context.
				this.context = new ExecutionContext();
				
				runAgain = new Vector();

				{
					Iterator it = pending.iterator();
					while(it.hasNext())
					{
						// A task that returns true asks to be run again on the next pass.
						CanvasTask task = ((CanvasTask)it.next());
						{if(task.task(this.context)) runAgain.add(task);}
					}
				}
				
				{
				
					{
						synchronized(this.controls)
						{
							// Requeued tasks go after any scheduled while the batch ran.
							this.controls.addAll(runAgain);
						}
					}
					// Interruption only shortens the pause; the loop keeps running until stopped.
					try{this.sleep(WAIT_TIME);}catch(InterruptedException ie){}
				}
		
			}
		}
		return;
	}
}
