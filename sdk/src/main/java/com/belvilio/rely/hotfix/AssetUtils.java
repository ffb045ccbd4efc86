/*
 * Copies a bundled asset out to a private app folder, so it can be used as an ordinary file.
 */
package com.belvilio.rely.hotfix;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

    /**
     * Copies the asset into the app's private folder named dir and returns the copy. Throws
     * IOException when there is no such asset.
     */
    public static File copyAsset(Context context, String asset, String dir) throws IOException {
        // getDir creates the folder when needed; an existing file of the same name is overwritten.
        File file = new File(context.getDir(dir, Context.MODE_PRIVATE), asset);
        // try-with-resources closes both streams even when a read or write fails, which can leave
        // a partial copy behind.
        try (InputStream in = context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end, and only the bytes read are written, since the last
            // chunk is usually shorter than 8192.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
