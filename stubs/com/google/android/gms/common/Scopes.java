package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' Scopes: the OAuth 2.0 scope names the sign-in options ask for.
 */
public final class Scopes {
    public static final String PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final String PROFILE = "profile";
    public static final String EMAIL = "email";
    public static final String OPEN_ID = "openid";
}
