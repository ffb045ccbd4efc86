package com.belvilio.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed list of permission names, kept in insertion order. Each constructor call replaces the
 * static list that all instances share.
 */
public class PermissionManifest {
    private static List<PermissionEntry> permissions;

    /**
     * context must be non-null, because its package name builds the C2D_MESSAGE entry.
     */
    public PermissionManifest(Context context) {
        permissions = new ArrayList<>();
        PermissionEntry android_permission_INTERNET = new PermissionEntry("android.permission.INTERNET");permissions.add(android_permission_INTERNET);                                // android.permission.INTERNET

        PermissionEntry android_permission_ACCESS_WIFI_STATE = new PermissionEntry("android.permission.ACCESS_WIFI_STATE");permissions.add(android_permission_ACCESS_WIFI_STATE);      // android.permission.ACCESS_WIFI_STATE
        PermissionEntry android_permission_ACCESS_NETWORK_STATE = new PermissionEntry("android.permission.ACCESS_NETWORK_STATE");permissions.add(android_permission_ACCESS_NETWORK_STATE);   // android.permission.ACCESS_NETWORK_STATE
        PermissionEntry android_permission_READ_PHONE_STATE = new PermissionEntry("android.permission.READ_PHONE_STATE");permissions.add(android_permission_READ_PHONE_STATE);

        PermissionEntry android_permission_WRITE_EXTERNAL_STORAGE = new PermissionEntry("android.permission.WRITE_EXTERNAL_STORAGE");permissions.add(android_permission_WRITE_EXTERNAL_STORAGE); // android.permission.WRITE_EXTERNAL_STORAGE
        PermissionEntry android_permission_READ_EXTERNAL_STORAGE = new PermissionEntry("android.permission.READ_EXTERNAL_STORAGE");permissions.add(android_permission_READ_EXTERNAL_STORAGE); // android.permission.READ_EXTERNAL_STORAGE

        PermissionEntry android_permission_CAMERA = new PermissionEntry("android.permission.CAMERA");permissions.add(android_permission_CAMERA);
        PermissionEntry android_permission_RECORD_AUDIO = new PermissionEntry("android.permission.RECORD_AUDIO");permissions.add(android_permission_RECORD_AUDIO);
        PermissionEntry android_permission_CAPTURE_AUDIO_OUTPUT = new PermissionEntry("android.permission.CAPTURE_AUDIO_OUTPUT");permissions.add(android_permission_CAPTURE_AUDIO_OUTPUT);

        PermissionEntry com_android_vending_BILLING = new PermissionEntry("com.android.vending.BILLING");permissions.add(com_android_vending_BILLING); // com.android.vending.BILLING

        PermissionEntry android_permission_WAKE_LOCK = new PermissionEntry("android.permission.WAKE_LOCK");permissions.add(android_permission_WAKE_LOCK);       // android.permission.WAKE_LOCK

        PermissionEntry com_google_android_c2dm_permission_RECEIVE = new PermissionEntry("com.google.android.c2dm.permission.RECEIVE");permissions.add(com_google_android_c2dm_permission_RECEIVE);// com.google.android.c2dm.permission.RECEIVE

        PermissionEntry com_google_android_finsky_permission_BIND_GET_INSTALL_REFERRER_SERVICE = new PermissionEntry("com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE");permissions.add(com_google_android_finsky_permission_BIND_GET_INSTALL_REFERRER_SERVICE);     //  com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE

        // This is the only entry that varies by host app. For package com.example.game it becomes
        // com.example.game.permission.C2D_MESSAGE.
        PermissionEntry c2dm_Message = new PermissionEntry(context.getPackageName() + ".permission.C2D_MESSAGE");permissions.add(c2dm_Message);

        PermissionEntry android_permission_RECEIVE_BOOT_COMPLETED = new PermissionEntry("android.permission.RECEIVE_BOOT_COMPLETED");permissions.add(android_permission_RECEIVE_BOOT_COMPLETED); // android.permission.RECEIVE_BOOT_COMPLETED

        PermissionEntry android_permission_ACCESS_COARSE_LOCATION = new PermissionEntry("android.permission.ACCESS_COARSE_LOCATION");permissions.add(android_permission_ACCESS_COARSE_LOCATION);
        PermissionEntry android_permission_ACCESS_FINE_LOCATION = new PermissionEntry("android.permission.ACCESS_FINE_LOCATION");permissions.add(android_permission_ACCESS_FINE_LOCATION);
    }

    /**
     * Holds only the permission name. No protection level or SDK range is recorded.
     */
    public static class PermissionEntry {
        String permissionName;


        public PermissionEntry(String n) {
            this.permissionName = n;
        }
    }

    /**
     * Returns the shared static list itself, as built by the latest constructor call.
     */
    public List<PermissionEntry> getPermissions() { return permissions; }
}
