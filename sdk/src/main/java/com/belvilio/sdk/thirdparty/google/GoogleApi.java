/*
 * Forwards Google sign-in calls to GoogleLoginAct, which does the work. This class only gives
 * login, isLogin and logOut one entry point.
 */
package com.belvilio.sdk.thirdparty.google;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.belvilio.sdk.Unlock;

/**
 * Google sign-in for the game: login, isLogin and logOut, done by GoogleLoginAct.
 */
public class GoogleApi {
    protected static final String TAG = GoogleApi.class.getSimpleName();

    /**
     * Reports a signed-in account at once; otherwise signs in through UnlockActivity, unless
     * silentOnly, which waits for the silent sign-in: the account or GOOGLE_SILENT_SIGN_IN_FAILED.
     */
    public static void login(Context context, Unlock.SdkCallback<GoogleSignInAccount> callback, boolean silentOnly) {
        // silentOnly decides whether GoogleLoginAct may fall back to the interactive flow. The
        // result arrives through callback, not as a return value.
        GoogleLoginAct.start(context, callback, silentOnly);
    }

    public static boolean isLogin(Context context) {
        return GoogleLoginAct.isLogin(context);
    }

    public static void logOut(Context context) {
        GoogleLoginAct.logOut(context);
    }
}
