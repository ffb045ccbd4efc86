/*
 * Builds a fixed list of file names, each wrapped in a FileEntry and exposed by getFiles. It uses
 * the same static-list pattern as the permission list, where each construction replaces the shared
 * list.
 */
package com.belvilio.sandbox;

import android.content.Context;

import com.belvilio.UnlockSDK;
import com.belvilio.rely.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

public class SdkFileManifest {
    private static List<FileEntry> files;

    public SdkFileManifest(Context context){
        files = new ArrayList<>();
        files.add(new FileEntry("error_en.html"));
        files.add(new FileEntry("error_zh.html"));

        /* third-party plugin */
        files.add(new FileEntry("facebook_sdk_4_39_0.jar"));
        files.add(new FileEntry("twitter_sdk_3_1_1.jar"));
        files.add(new FileEntry("twitter_sdk_support_3_1_1.jar"));
        files.add(new FileEntry("twitter_sdk_all_3_1_1.jar"));
        files.add(new FileEntry("amazon_sdk_3_0_2.jar"));
        files.add(new FileEntry("wechat_sdk_5_1_4.jar"));


        /* third-party service */
        files.add(new FileEntry("audience_network_sdk_ads_4_99_3.jar"));
        files.add(new FileEntry("play_services_sdk_ads_15_0.1.jar"));
        files.add(new FileEntry("unity_sdk_ads_2_2_1.jar"));
        files.add(new FileEntry("vungle_sdk_ads_6_3_24.jar"));

        files.add(new FileEntry("play_services_sdk_games_15_0_1.jar"));



        // smali.apk
        files.add(new FileEntry("smali_2_1_3.apk"));

        // apk for unlock
        files.add(new FileEntry("sdk_" + MD5Util.md5encode("UnlockSdk" + UnlockSDK.SDK_VERSION_PACKAGE) + ".apk"));

    }

    public static class FileEntry {
        String fileName;

        public FileEntry(String name) {
            this.fileName = name;
        }
    }

    /**
     * Null until a constructor has run.
     */
    public List<FileEntry> getFiles() { return files; }

}
