/*
 * Decodes an image file into a full-size Bitmap, with no sampling.
 */
package com.belvilio.sdk.util.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmaps read from files.
 */
public class FileBitmaps {

    /**
     * The decoded image, or null when the file cannot be decoded.
     */
    public static Bitmap fromFile(File file) {
        // decodeFile returns null for a missing file or undecodable data rather than throwing.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
