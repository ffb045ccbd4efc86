/*
 * A BaseDialog with no content or behaviour of its own.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;

public class LayerDialog extends BaseDialog {

    public LayerDialog(Activity activity) {
        super(activity);
    }
}
