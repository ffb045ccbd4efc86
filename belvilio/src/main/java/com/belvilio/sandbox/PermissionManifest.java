/*
 * Builds a fixed list of Android permission names, wrapping each in a PermissionEntry and exposing
 * the list through getPermissions. The list lives in a static field that each constructor call
 * replaces, so every instance returns the list built most recently, and getPermissions returns
 * null if no instance has been constructed yet.
 */
package com.belvilio.sandbox;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PermissionManifest {
    /**
     * Static, so all instances share it; reassigning it on construction, rather than appending,
     * keeps repeated construction from duplicating entries.
     */
    private static List<PermissionEntry> permissions;

    public PermissionManifest(Context context) {
        permissions = new ArrayList<>();
        permissions.add(new PermissionEntry("android.permission.INTERNET"));

        permissions.add(new PermissionEntry("android.permission.ACCESS_WIFI_STATE"));
        permissions.add(new PermissionEntry("android.permission.ACCESS_NETWORK_STATE"));
        permissions.add(new PermissionEntry("android.permission.READ_PHONE_STATE"));

        permissions.add(new PermissionEntry("android.permission.WRITE_EXTERNAL_STORAGE"));
        permissions.add(new PermissionEntry("android.permission.READ_EXTERNAL_STORAGE"));

        permissions.add(new PermissionEntry("android.permission.CAMERA"));
        permissions.add(new PermissionEntry("android.permission.RECORD_AUDIO"));
        permissions.add(new PermissionEntry("android.permission.CAPTURE_AUDIO_OUTPUT"));

        permissions.add(new PermissionEntry("com.android.vending.BILLING"));

        permissions.add(new PermissionEntry("android.permission.WAKE_LOCK"));

        permissions.add(new PermissionEntry("com.google.android.c2dm.permission.RECEIVE"));

        permissions.add(new PermissionEntry("com.google.android.finsky.permission.BIND_GET_INSTALL_REFERRER_SERVICE"));

        // The only entry computed at runtime, from the app's package name plus a suffix: for
        // package com.example.game it becomes com.example.game.permission.C2D_MESSAGE, so context
        // must be non-null.
        permissions.add(new PermissionEntry(context.getPackageName() + ".permission.C2D_MESSAGE"));

        permissions.add(new PermissionEntry("android.permission.RECEIVE_BOOT_COMPLETED"));

        permissions.add(new PermissionEntry("android.permission.ACCESS_COARSE_LOCATION"));
        permissions.add(new PermissionEntry("android.permission.ACCESS_FINE_LOCATION"));
    }

    public static class PermissionEntry {
        String permissionName;


        public PermissionEntry(String name) {
            this.permissionName = name;
        }
    }

    /**
     * Returns the shared field itself, so changes made through it are seen by every other caller.
     */
    public List<PermissionEntry> getPermissions() { return permissions; }
}
