/*
 * Posts the base game parameters to exit/resources. ExitResourcesResponse reads the answer.
 */
package com.belvilio.sdk.data.api.exit;

import android.content.Context;

import com.belvilio.sdk.data.api.BaseRequest;

/**
 * Asks for the exit dialog's resources.
 */
public class ExitResourcesRequest extends BaseRequest {

    public ExitResourcesRequest(Context context) {
        super(context, "exit/resources");
    }
}
