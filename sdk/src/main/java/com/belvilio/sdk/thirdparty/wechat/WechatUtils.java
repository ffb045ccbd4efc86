/*
 * Prepares data for WeChat requests: JPEG bytes from a bitmap, and a transaction string made from
 * a type and the current time.
 */
package com.belvilio.sdk.thirdparty.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the requests WechatApi sends.
 */
public class WechatUtils {

    /**
     * The bitmap compressed as JPEG (WeChat limits thumbnail bytes); recycles it when asked.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90. recycle comes only after compress has written every byte to out.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * The type followed by the current time, so each request's transaction is its own.
     */
    public static String buildTransaction(String type) {
        // Two calls with the same type in the same millisecond give equal strings. For example,
        // type "img" at time 1234 gives "img1234".
        return type + System.currentTimeMillis();
    }
}
