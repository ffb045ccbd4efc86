package com.belvilio.sandbox;

import android.content.Context;

import com.belvilio.UnlockSDK;
import com.belvilio.rely.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed list of files the SDK ships with, kept in insertion order. Every new instance rebuilds the
 * static list that all instances share.
 */
public class SdkFileManifest {
    private static List<FileEntry> files;

    /**
     * The last entry's name follows SDK_VERSION_PACKAGE: "sdk_", then the MD5Util digest of
     * "UnlockSdk" joined with that version, then ".apk". Each package version therefore gets its
     * own file name.
     */
    public SdkFileManifest(Context context){
        files = new ArrayList<>();
        FileEntry file_error_1 = new FileEntry("error_en.html");files.add(file_error_1);
        FileEntry file_error_2 = new FileEntry("error_zh.html");files.add(file_error_2);

        /* third-party plugin */
        FileEntry thirdparty_plugin_facebook_jar = new FileEntry("facebook_sdk_4_39_0.jar");files.add(thirdparty_plugin_facebook_jar);
        FileEntry thirdparty_plugin_twitter_1_jar = new FileEntry("twitter_sdk_3_1_1.jar");files.add(thirdparty_plugin_twitter_1_jar);
        FileEntry thirdparty_plugin_twitter_2_jar = new FileEntry("twitter_sdk_support_3_1_1.jar");files.add(thirdparty_plugin_twitter_2_jar);
        FileEntry thirdparty_plugin_twitter_3_jar = new FileEntry("twitter_sdk_all_3_1_1.jar");files.add(thirdparty_plugin_twitter_3_jar);
        FileEntry thirdparty_plugin_amazon_jar = new FileEntry("amazon_sdk_3_0_2.jar");files.add(thirdparty_plugin_amazon_jar);
        FileEntry thirdparty_plugin_wechat_jar = new FileEntry("wechat_sdk_5_1_4.jar");files.add(thirdparty_plugin_wechat_jar);


        /* third-party service */
        FileEntry thirdparty_service_facebook_audience_network_ads_jar = new FileEntry("audience_network_sdk_ads_4_99_3.jar");files.add(thirdparty_service_facebook_audience_network_ads_jar);
        FileEntry thirdparty_service_google_play_ads_jar = new FileEntry("play_services_sdk_ads_15_0.1.jar");files.add(thirdparty_service_google_play_ads_jar);
        FileEntry thirdparty_service_unity_ads_jar = new FileEntry("unity_sdk_ads_2_2_1.jar");files.add(thirdparty_service_unity_ads_jar);
        FileEntry thirdparty_service_vungle_ads_jar = new FileEntry("vungle_sdk_ads_6_3_24.jar");files.add(thirdparty_service_vungle_ads_jar);

        FileEntry thirdparty_service_google_play_games_jar = new FileEntry("play_services_sdk_games_15_0_1.jar");files.add(thirdparty_service_google_play_games_jar);



        // smali.apk
        FileEntry smali_apk = new FileEntry("smali_2_1_3.apk");files.add(smali_apk);

        // apk for unlock
        FileEntry apk_dex = new FileEntry("sdk_" + MD5Util.md5encode("UnlockSdk" + UnlockSDK.SDK_VERSION_PACKAGE) + ".apk");files.add(apk_dex);

    }

    /**
     * Holds only a file name. No path or checksum is stored.
     */
    public static class FileEntry {
        String fileName;

        public FileEntry(String name) {
            this.fileName = name;
        }
    }

    /**
     * Returns the shared static list itself, as left by the most recent constructor call.
     */
    public List<FileEntry> getFiles() { return files; }

}
