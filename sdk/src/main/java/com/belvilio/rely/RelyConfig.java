package com.belvilio.rely;

import android.os.Environment;

/**
 * Settings shared by the SDK and the app.
 */
public class RelyConfig {
    /**
     * The external storage folder where H5Log looks for its debug marker file.
     */
    public static final String SDCARD_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvilio";
}
