/*
 * Stand-in for the pnsol card-reader SDK (com.pnsol.sdk, a vendor AAR no registry serves):
 * the reader session listener; the app calls it back with the EMV application the user picked
 * after message 2048.
 */
package com.pnsol.sdk.payment;

public class QposListener {

    private Runnable pending;

    void setPending(Runnable pending) {
        this.pending = pending;
    }

    public void executeSelectedEMVApplication(int index) {
        Runnable r = pending;
        pending = null;
        if (r != null) r.run();
    }
}
