package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: a call's result, at hand from the start or
 * set once when it comes.
 */
public class PendingResult<R> {
    R result;
    private ResultCallback<? super R> callback;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * The callback is told the result at once when it is at hand, else when it comes.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            callback.onResult(result);
        }
    }

    /**
     * The stand-in's own: sets the result that has come and tells the callback.
     */
    public void setResult(R result) {
        this.result = result;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public String toString() {
        return "PendingResult{" + result + "}";
    }
}
