/*
 * A BaseDialog that adds nothing beyond the base constructor.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;

public class CardDialog extends BaseDialog {

    public CardDialog(Activity activity) {
        super(activity);
    }
}
