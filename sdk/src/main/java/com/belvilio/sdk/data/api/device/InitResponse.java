/*
 * Adds nothing to BaseResponse; success means code 0.
 */
package com.belvilio.sdk.data.api.device;

import com.belvilio.sdk.data.api.BaseResponse;

/**
 * The answer to a device report.
 */
public class InitResponse extends BaseResponse {

    public InitResponse(String json) {
        super(json);
    }
}
