/*
 * Small IO helpers: a zip lookup for an apk's resource table, and a close that swallows errors.
 */
package com.belvilio.sdk.utils.common;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public class IoUtils {

    /**
     * Whether the apk at that path holds a resource table (resources.arsc).
     */
    public static boolean hasResourceTable(String apkPath) {
        // try-with-resources closes the ZipFile even on the early return. An unreadable or non-zip
        // file gives false.
        try (ZipFile zip = new ZipFile(apkPath)) {
            return zip.getEntry("resources.arsc") != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped, and a null argument is ignored.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
