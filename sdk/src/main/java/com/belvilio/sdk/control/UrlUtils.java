/*
 * Appends a platform query parameter to share URLs.
 */
package com.belvilio.sdk.control;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the URLs the SDK shares.
 */
public class UrlUtils {
    static final String PLATFORM_PARAM = "platform";

    /**
     * Adds the platform as a query parameter; an empty url is returned as it is.
     */
    public static String formatShareUrl(String url, String platform) {
        // A null url also counts as empty and is returned as null.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(PLATFORM_PARAM, platform)
                .build()
                .toString();
    }
}
