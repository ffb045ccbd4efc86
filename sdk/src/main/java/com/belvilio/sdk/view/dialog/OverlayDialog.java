/*
 * A BaseDialog kept once per activity in DialogControl. getInstance looks it up first and builds
 * and registers a new one only when none is held.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;

import com.belvilio.sdk.base.BaseDialog;
import com.belvilio.sdk.control.DialogControl;

public class OverlayDialog extends BaseDialog {

    public OverlayDialog(Activity activity) {
        super(activity);
    }

    /**
     * The overlay dialog DialogControl holds for this activity, else a new one registered there.
     */
    public static OverlayDialog getInstance(Activity activity) {
        OverlayDialog dialog = DialogControl.getInstance().getOverlayDialog(activity);
        if (dialog == null) {
            dialog = new OverlayDialog(activity);
            // Registering right after construction lets later getInstance calls find this dialog
            // instead of making another.
            DialogControl.getInstance().addOverlayDialog(dialog);
        }
        return dialog;
    }
}
