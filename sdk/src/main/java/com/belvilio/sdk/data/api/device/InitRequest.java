/*
 * Posts the base game parameters to device/init, with no extra fields.
 */
package com.belvilio.sdk.data.api.device;

import android.content.Context;

import com.belvilio.sdk.data.api.BaseRequest;

/**
 * Reports the game's first start on this device.
 */
public class InitRequest extends BaseRequest {

    public InitRequest(Context context) {
        super(context, "device/init");
    }
}
