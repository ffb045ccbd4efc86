/*
 * Reads the exit image URL out of the answer's data object.
 */
package com.belvilio.sdk.data.api.exit;

import com.belvilio.sdk.data.api.BaseResponse;

/**
 * The exit dialog's resources: data.image_url, the image it shows.
 */
public class ExitResourcesResponse extends BaseResponse {

    public ExitResourcesResponse(String json) {
        super(json);
    }

    /**
     * Null when the answer names no image.
     */
    public String getImageUrl() {
        // The null fallback gives null, not "", for a missing key. A failed or unreadable answer
        // has data null.
        return data == null ? null : data.optString("image_url", null);
    }
}
