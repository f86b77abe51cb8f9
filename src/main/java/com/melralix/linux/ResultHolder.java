package com.melralix.linux;

/**
 * Holds a single result and lets callers wait for it.
 */

public class ResultHolder {

  protected final int WAIT_TIME = 20;

  protected Object result = null;
  protected boolean noResult = true;

  /**
   * Set the result, and notify.
   */

  public synchronized void set(Object p_result){
    if (noResult){
      result = p_result;
      noResult = false;
      notify();
    }
  }

  /**
   * Get the result, waiting if needed.
   */

  public synchronized Object get(){
    if (MozillaPopupLinux.debugMode != 0)
    {
      try{
        wait(WAIT_TIME);
      }catch(InterruptedException ie){}
    }
    while (noResult){
      try{
        wait(WAIT_TIME);
      }catch(InterruptedException ie){}
    }
    return result;
  }

  /**
   * Returns whether no result has been set yet.
   */

  public boolean noResult(){
    return noResult;
  }
}
