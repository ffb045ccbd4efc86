/*
 * Computes a Base64 SHA-1 digest of each signing certificate in the app's own PackageInfo. Returns
 * them as one comma-separated string. Failures are logged, and the method returns whatever was
 * built before the failure.
 */
package com.belvilio.sdk.thirdparty.facebook.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.belvilio.sdk.util.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's key hashes: Base64 of the SHA-1 of each signing certificate.
 */
public class KeyHashUtil {

    /**
     * The hashes joined by ",", empty when the app has no signature.
     */
    public static String getKeyHashes(Context context) {
        StringBuilder hashes = new StringBuilder();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    // A fresh digest per signature, so each hash covers one certificate only.
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    digest.update(signature.toByteArray());
                    if (hashes.length() > 0) {
                        hashes.append(',');
                    }
                    // NO_WRAP keeps each hash on one line with no trailing newline. A SHA-1 is 20
                    // bytes, so each hash is 28 characters.
                    hashes.append(Base64.encodeToString(digest.digest(), Base64.NO_WRAP));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // Errors are only logged, and Logger.error writes nothing while its debug switch is
            // off.
            Logger.error("KeyHashUtil", "getKeyHashes -> " + e);
        }
        return hashes.toString();
    }
}
