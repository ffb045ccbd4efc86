/*
 * Posts the base game parameters to device/active and adds none of its own.
 */
package com.belvilio.sdk.data.api.device;

import android.content.Context;

import com.belvilio.sdk.data.api.BaseRequest;

/**
 * Reports the device as active at its first login.
 */
public class ActiveRequest extends BaseRequest {

    public ActiveRequest(Context context) {
        super(context, "device/active");
    }
}
