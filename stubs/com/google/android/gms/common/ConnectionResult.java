package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult, the type a failed connection reports. The
 * stand-in's GoogleApiClient never fails to connect, so none is made.
 */
public final class ConnectionResult {
}
