/*
 * Builds the exit prompt in code: an image that stays hidden until a saved picture decodes, then
 * Return and Exit buttons side by side. DialogControl keeps one instance per activity through
 * getInstance. A caller must set the ExitGameCallback before showing the dialog, because every
 * button and the cancel path call it. onStart reloads the picture from the activity's cache
 * directory each time the dialog appears. It also records whether the picture showed, and Return
 * reports that through onReturnGame.
 */
package com.belvilio.sdk.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvilio.R;
import com.belvilio.UnlockInterface;
import com.belvilio.sdk.base.BaseDialog;
import com.belvilio.sdk.control.DialogControl;

import java.io.File;

/**
 * Asks whether to leave the game: the image ExitGameControl.getExitResources saved (when there is
 * one), an Exit button and a Return button.
 */
public class ExitGameDialog extends BaseDialog {

    private final ImageView imageView;
    /**
     * True only while the last onStart decoded a picture. Return passes it on so the callback
     * knows whether the image was on screen.
     */
    private boolean imageShown = false;
    private UnlockInterface.ExitGameCallback exitGameCallback;

    public ExitGameDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        imageView = new ImageView(activity);
        // Framework ids give the views fixed ids without needing entries in the SDK's own R.id.
        imageView.setId(android.R.id.icon);
        imageView.setAdjustViewBounds(true);
        // GONE rather than INVISIBLE, so the image takes no room until a picture loads.
        imageView.setVisibility(View.GONE);

        Button exitButton = new Button(activity);
        exitButton.setId(android.R.id.button1);
        exitButton.setText(R.string.unlock_exit_game_exit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the dialog is already closing when the callback runs.
                // dismiss alone does not trigger the cancel listener, so only onExitGame fires.
                dismiss();
                exitGameCallback.onExitGame();
            }
        });

        Button returnButton = new Button(activity);
        returnButton.setId(android.R.id.button2);
        returnButton.setText(R.string.unlock_exit_game_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                exitGameCallback.onReturnGame(imageShown);
            }
        });

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row evenly, with Return on the left and Exit on the
        // right.
        buttons.addView(returnButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(exitButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);

        // Back and a tap outside cancel the dialog.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                exitGameCallback.onCancel();
            }
        });
    }

    /**
     * The exit dialog DialogControl holds for this activity, else a new one registered there.
     */
    public static ExitGameDialog getInstance(Activity activity) {
        ExitGameDialog dialog = DialogControl.getInstance().getExitGameDialog(activity);
        if (dialog == null) {
            dialog = new ExitGameDialog(activity);
            // Registration makes later getInstance calls return this dialog instead of building
            // another.
            DialogControl.getInstance().addExitGameDialog(dialog);
        }
        return dialog;
    }

    public ExitGameDialog setExitGameCallback(UnlockInterface.ExitGameCallback exitGameCallback) {
        // Returns this so the call chains, e.g.
        // getInstance(activity).setExitGameCallback(cb).show().
        this.exitGameCallback = exitGameCallback;
        return this;
    }

    /**
     * Reads the image at each show (not on reshow): the download may land after this dialog was
     * made, and a later one replaces it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The same cache file name the saved exit image uses. A missing file leaves the image
        // hidden.
        File file = new File(activity.getCacheDir(), "exitgamedialog_image.jpg");
        // isFile skips decoding when no picture was saved. decodeFile still yields null for a
        // corrupt or non-image file.
        Bitmap image = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        imageShown = image != null;
        // Setting null clears any earlier picture, so a deleted file never leaves an old image on
        // screen.
        imageView.setImageBitmap(image);
        imageView.setVisibility(imageShown ? View.VISIBLE : View.GONE);
    }
}
