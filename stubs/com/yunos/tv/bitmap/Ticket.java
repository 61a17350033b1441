/*
 * Stand-in for the TV image loader library (not part of this project): a started load; once
 * cancelled it delivers nothing.
 */
package com.yunos.tv.bitmap;

public class Ticket {
    private volatile boolean mCancelled;

    public void cancel() {
        mCancelled = true;
    }

    boolean isCancelled() {
        return mCancelled;
    }
}
