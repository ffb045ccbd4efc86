package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' OptionalPendingResult: done only when its result is at hand.
 */
public class OptionalPendingResult<R> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return result != null;
    }

    public R get() {
        // Before the result is at hand this gives null here, unlike Play services, which throws
        // IllegalStateException.
        return result;
    }
}
