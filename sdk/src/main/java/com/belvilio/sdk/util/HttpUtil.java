/*
 * Does the SDK's blocking HTTP work over HttpURLConnection. sendRequest POSTs a BaseRequest's form
 * body and returns the answer text for a BaseResponse subclass to parse. downloadFile streams a
 * URL to disk and reports the outcome through a callback. Both use one 15-second timeout and the
 * private copy loop, and both always disconnect in finally.
 */
package com.belvilio.sdk.util;

import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.data.api.BaseRequest;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP calls. Both block: call them off the main thread.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    /**
     * Applied separately to connecting and to each blocking read, so a slow answer can take longer
     * than 15 seconds in all.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * POSTs the request's parameters to its URL. Returns the response body, or null on any failure
     * (a bad URL, no connection, a status other than 200).
     */
    public static String sendRequest(BaseRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            // setDoOutput makes getOutputStream usable. The body must be fully written and closed
            // before getResponseCode, which sends the request and reads the status.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request.getBody().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            // Any status other than 200 counts as a failure, including other 2xx codes, and the
            // error body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.error(TAG, "sendRequest " + request.getUrl() + " -> HTTP " + status);
                // If this null is passed to BaseResponse, it reads as EMPTY_RESPONSE.
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            // The answer is decoded as UTF-8 whatever charset the response declares.
            String response = body.toString("UTF-8");
            Logger.debug(TAG, "sendRequest " + request.getUrl() + " -> " + response);
            return response;
        } catch (IOException e) {
            Logger.error(TAG, "sendRequest " + request.getUrl() + " -> " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Downloads url into dest. The file is written beside dest and moved onto it when complete,
     * so a reader never sees a partial file.
     */
    public static void downloadFile(String url, File dest, Unlock.SdkDownloadFileCallback callback) {
        // The ".part" file sits next to dest, e.g. cache/a.jpg downloads to cache/a.jpg.part.
        // renameTo therefore stays within one directory.
        File part = new File(dest.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // No request method is set, so this is a GET. getResponseCode opens the connection.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                copy(in, out);
            } finally {
                // out closes before renameTo, so every byte reaches the file before the move.
                out.close();
                in.close();
            }
            if (!part.renameTo(dest)) {
                throw new IOException("cannot move " + part + " to " + dest);
            }
        } catch (IOException e) {
            // Removes a partly written file. The result of delete is ignored because there may be
            // no file yet.
            part.delete();
            Logger.error(TAG, "downloadFile " + url + " -> " + e);
            // The callback runs once, on the calling thread: onError here, or onSuccess below,
            // never both.
            callback.onError(ErrorCode.DOWNLOAD_FAILED);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // dest.length() is the size in bytes of the file after the move.
        callback.onSuccess(dest, dest.length());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads up to 8192 bytes at a time until read returns -1 at the end of the stream. A read
        // may return fewer bytes, so only count bytes are written.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
