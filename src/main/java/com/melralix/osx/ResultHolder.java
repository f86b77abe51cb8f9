/*
 * Hands one value from a setter thread to a thread blocked in get, using this object's monitor;
 * only the first set is kept and later ones are ignored.
 */
package com.melralix.osx;

public class ResultHolder {
    protected final int WAIT_TIME = 2000;
    protected Object result = null;
    protected boolean noResult = true;

    public synchronized void set(Object result) {
        if (noResult) {
            this.result = result;
            noResult = false;
            notify();
        }
    }

    public synchronized Object get() {
        // when the flag is set, wait once before the first check
        boolean check = true;
        if(NativeMozillaLibrary.fallbackFlag != 0){
            check=false;
        }

        while (true) {
            if (check) {
                if (!noResult){
                    return this.result;
                }
                check = false;
                continue;
            }
            try {
                // Waits up to WAIT_TIME ms, then rechecks; a notify from set ends the wait early,
                // and an interrupt is ignored so waiting continues.
                wait(WAIT_TIME);
            } catch (InterruptedException ie) {
                // keep waiting for the result
            }
            check = true;
        }
    }

    public boolean noResult(){
        return noResult;
    }
}
