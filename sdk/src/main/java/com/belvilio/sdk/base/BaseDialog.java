/*
 * Adds hide-and-reshow to Dialog. hideTemporarily hides a showing dialog without dismissing it and
 * sets a flag, reshow shows it only while that flag is set, and onStop clears the flag on
 * dismissal. A dialog returns after its activity stops only when all three are used together.
 */
package com.belvilio.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog that belongs to one activity. DialogControl finds it by that activity, hides it while
 * the activity is stopped and shows it again when the activity regains focus.
 */
public class BaseDialog extends Dialog {

    /**
     * The activity this dialog belongs to.
     */
    public Activity activity;

    /**
     * True only between a hideTemporarily call that hid the dialog and the next reshow or
     * dismissal.
     */
    private boolean hiddenTemporarily = false;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * Hides the dialog if it is showing, and remembers that for reshow.
     */
    public void hideTemporarily() {
        // A dialog that is not showing is left alone, so a later reshow will not pop it up.
        if (isShowing()) {
            hide();
            hiddenTemporarily = true;
        }
    }

    /**
     * Shows the dialog again only if hideTemporarily hid it.
     */
    public void reshow() {
        if (hiddenTemporarily) {
            // Cleared before show, so repeated reshow calls show the dialog only once.
            hiddenTemporarily = false;
            show();
        }
    }

    /**
     * Called when the dialog is dismissed. One closed while hidden is not shown again by reshow,
     * and its window is made visible again, since a later show does not undo hide.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (hiddenTemporarily) {
            hiddenTemporarily = false;
            getWindow().getDecorView().setVisibility(View.VISIBLE);
        }
    }
}
