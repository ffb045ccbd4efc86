/*
 * A BaseDialog with no behaviour of its own yet.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;

public class WebDialog extends BaseDialog {

    public WebDialog(Activity activity) {
        super(activity);
    }
}
