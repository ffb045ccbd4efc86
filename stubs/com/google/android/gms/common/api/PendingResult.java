package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult: a call's result, here at hand from the start.
 */
public class PendingResult<R> {
    final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PendingResult{" + result + "}";
    }
}
