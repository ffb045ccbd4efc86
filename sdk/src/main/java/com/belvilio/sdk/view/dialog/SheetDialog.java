/*
 * A BaseDialog that adds nothing beyond its constructor.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;

public class SheetDialog extends BaseDialog {

    public SheetDialog(Activity activity) {
        super(activity);
    }
}
