package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ResultCallback: told a pending call's result when it comes.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
