/*
 * A plain Dialog, not a BaseDialog, holding only an indeterminate ProgressBar on a transparent
 * window.
 */
package com.belvilio.sdk.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog showing only a spinning ProgressBar, over a transparent background.
 */
public class LoadingView extends Dialog {

    public LoadingView(Activity activity, boolean cancelable) {
        super(activity);
        // requestWindowFeature must come before setContentView, or Dialog throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable false, back does not close it, so the caller must dismiss it.
        setCancelable(cancelable);
    }
}
