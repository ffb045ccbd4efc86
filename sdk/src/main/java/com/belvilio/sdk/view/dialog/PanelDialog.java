/*
 * A BaseDialog that only passes its activity to the base class.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;

public class PanelDialog extends BaseDialog {

    public PanelDialog(Activity activity) {
        super(activity);
    }
}
