package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' GoogleSignInStatusCodes. SIGN_IN_REQUIRED, NETWORK_ERROR,
 * INTERNAL_ERROR and DEVELOPER_ERROR carry the values of CommonStatusCodes.
 */
public final class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;
    public static final int DEVELOPER_ERROR = 10;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
}
