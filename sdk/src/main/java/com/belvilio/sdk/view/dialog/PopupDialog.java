/*
 * Shows one drawable full screen on a black no-title theme, one instance per activity through
 * DialogControl. showImage rebuilds the content, arms an optional timer on the main looper, then
 * shows the dialog. Every close path ends in onStop, which cancels the timer and runs the stored
 * onClosed once.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilio.sdk.base.BaseDialog;
import com.belvilio.sdk.control.DialogControl;

/**
 * A full-screen dialog showing one image, e.g. the game's start splash.
 */
public class PopupDialog extends BaseDialog {

    /**
     * A main-looper handler, so the timer's dismiss runs on the UI thread whichever thread called
     * showImage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable object, so removeCallbacks can find and cancel the pending close.
     */
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private Runnable onClosed;

    public PopupDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * The popup dialog DialogControl holds for this activity, else a new one registered there.
     */
    public static PopupDialog getInstance(Activity activity) {
        PopupDialog dialog = DialogControl.getInstance().getPopupDialog(activity);
        if (dialog == null) {
            dialog = new PopupDialog(activity);
            DialogControl.getInstance().addPopupDialog(dialog);
        }
        return dialog;
    }

    /**
     * Shows the drawable full screen. It closes on a tap, or by itself after autoCloseMillis when
     * they are above 0; onClosed (may be null) runs once when it closes.
     */
    public void showImage(int drawableResId, long autoCloseMillis, Runnable onClosed) {
        ImageView imageView = new ImageView(activity);
        imageView.setId(android.R.id.icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableResId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.onClosed = onClosed;
        // Clears a timer left from an earlier showImage, so a later call with 0 ms is not closed
        // by the old timer.
        handler.removeCallbacks(autoClose);
        if (autoCloseMillis > 0) {
            handler.postDelayed(autoClose, autoCloseMillis);
        }
        show();
    }

    /**
     * Called when the dialog is dismissed (a tap, the timer, back, or DialogControl).
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(autoClose);
        // Reading and nulling the callback before running it means a second onStop cannot run it
        // again. A showImage called from inside onClosed keeps its new callback.
        Runnable closed = onClosed;
        onClosed = null;
        if (closed != null) {
            closed.run();
        }
    }
}
