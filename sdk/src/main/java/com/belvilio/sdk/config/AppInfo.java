/*
 * Reads the game's keys from the application's manifest meta-data through PackageManager, giving
 * "" instead of null for anything missing.
 */
package com.belvilio.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belvilio.sdk.util.log.Logger;

/**
 * The game's settings, read from the application's meta-data in AndroidManifest.xml.
 */
public class AppInfo {
    /**
     * Meta-data names that the game declares under its manifest's application element.
     */
    static final String GAME_ID = "com.belvilio.GAME_ID";
    static final String GOOGLE_CLIENT_ID = "com.belvilio.GOOGLE_CLIENT_ID";
    static final String WECHAT_APP_ID = "com.belvilio.WECHAT_APP_ID";

    public static String getGoogleClientId(Context context) {
        return getMetaData(context, GOOGLE_CLIENT_ID);
    }

    public static String getWechatAppId(Context context) {
        return getMetaData(context, WECHAT_APP_ID);
    }

    /**
     * Returns "" when the key is missing. A number in the manifest is read as its text.
     */
    static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before get.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns an integer meta-data value such as 12345 into "12345".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppInfo", "getMetaData -> " + key + " : " + e.getMessage());
            return "";
        }
    }
}
