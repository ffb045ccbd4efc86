/*
 * Small helpers: the default locale's script, and the SDK version taken from UnlockSDK's constant,
 * so the version and the apk name come from one value.
 */
package com.belvilio.rely;

import android.content.Context;

import com.belvilio.UnlockSDK;

import java.util.Locale;

/**
 * Helpers shared by the SDK and the app.
 */
public class RelyUtil {

    /**
     * The default locale's script (e.g. "Hant"), empty when it has none.
     */
    public static String getLocaleScript() {
        return Locale.getDefault().getScript();
    }

    /**
     * The SDK package version, which names the SDK apk that BaseActivity loads.
     */
    public static int getPackageSdkVersion(Context context) {
        return UnlockSDK.SDK_VERSION_PACKAGE;
    }
}
