/*
 * Builds a fixed list of service descriptions, each holding a class name, exported and enabled
 * flags and an optional permission, and exposes the list through getServices. Entries are made
 * with the String constructor and then adjusted by chained setters, each of which returns the same
 * entry. As with the other manifests, the list sits in a static field that each construction
 * replaces.
 */
package com.belvilio.sandbox;

import android.content.Context;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceManifest {
    private static List<ServiceEntry> services;

    public ServiceManifest(Context context) {
        services = new ArrayList<>();
        // Entries that never call setEnabled keep enabled at the Java default of false, and
        // exported is false unless set. ComponentDiscoveryService, for example, ends up both
        // disabled and not exported.
        services.add(new ServiceEntry("com.belvilio.sdk.UnlockService").setEnabled(true).setExported(false));

        services.add(new ServiceEntry("com.belvilio.sdk.thirdparty.firebase.FirebaseMessagingService").setExported(true));
        services.add(new ServiceEntry("com.belvilio.sdk.thirdparty.firebase.FirebaseInstanceIDService").setExported(true));

        services.add(new ServiceEntry("com.google.android.gms.measurement.AppMeasurementService").setEnabled(true).setExported(false));
        services.add(new ServiceEntry("com.google.firebase.components.ComponentDiscoveryService"));
        services.add(new ServiceEntry("com.google.android.gms.measurement.AppMeasurementJobService").setEnabled(true).setExported(false).setPermission("android.permission.BIND_JOB_SERVICE"));

        services.add(new ServiceEntry("com.firebase.jobdispatcher.GooglePlayReceiver").setExported(true));
        services.add(new ServiceEntry("com.google.android.gms.auth.api.signin.RevocationBoundService").setExported(true).setPermission("com.google.android.gms.auth.api.signin.permission.REVOCATION_NOTIFICATION"));
        services.add(new ServiceEntry("com.google.android.gms.analytics.AnalyticsService").setEnabled(true).setExported(false));
        services.add(new ServiceEntry("com.google.android.gms.analytics.AnalyticsJobService").setEnabled(true).setExported(false).setPermission("android.permission.BIND_JOB_SERVICE"));
        services.add(new ServiceEntry("com.twitter.sdk.android.tweetcomposer.TweetUploadService").setEnabled(true).setExported(false));
    }

    public static class ServiceEntry {
        String name;
        boolean exported = false;
        boolean enabled;
        String permission;

        /**
         * Copies the four values from a platform ServiceInfo; with null it leaves name and
         * permission null and both flags false.
         */
        public ServiceEntry(ServiceInfo serviceInfo) {
            if(serviceInfo != null) {
                this.name = serviceInfo.name;
                this.exported = serviceInfo.exported;
                this.enabled = serviceInfo.enabled;
                this.permission = serviceInfo.permission;
            }
        }
        public ServiceEntry(String name) {
            this.name = name;
        }
        public ServiceEntry(String name, boolean exported, boolean enabled, String permission) {
            this.name = name;
            this.exported = exported;
            this.enabled = enabled;
            this.permission = permission;
        }
        /**
         * Each setter returns this so calls can be chained, in any order, inside one expression.
         */
        public ServiceEntry setPermission(String permission) {
            this.permission = permission;
            return this;
        }
        public ServiceEntry setExported(boolean exported) {
            this.exported = exported;
            return this;
        }
        public ServiceEntry setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

    }

    /**
     * Returns the shared static list, which is null until a constructor has run.
     */
    public List<ServiceEntry> getServices() { return services; }
}
