/*
 * Drives DialogControl's per-activity dialogs (the splash popup, the exit dialog and the overlay)
 * through UnlockSDK calls and activity lifecycle steps. Time advances only when idle moves the
 * main looper's clock forward. Every callback appends to heard, so one string comparison checks
 * both which outcomes arrived and their order. The control is a singleton that hands out dialogs
 * per activity, so each test builds fresh activities and reads the dialogs back through it.
 */
package com.belvilio.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belvilio.R;
import com.belvilio.UnlockInterface;
import com.belvilio.UnlockSDK;
import com.belvilio.sdk.h5.GameActivity;
import com.belvilio.sdk.view.dialog.ExitGameDialog;
import com.belvilio.sdk.view.dialog.OverlayDialog;
import com.belvilio.sdk.view.dialog.PopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilio.start.LocalGameApplication.class)
public class DialogControlTest {

    /**
     * Each outcome is appended as a "word;" entry, so the order of callbacks shows in the final
     * string.
     */
    private final StringBuilder heard = new StringBuilder();
    private final DialogControl control = DialogControl.getInstance();

    /**
     * Splash timeouts only fire through this call, because it advances the paused main looper's
     * clock by millis and runs every message that has come due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashShowsTheDrawableUntilTapOrTimeout() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The popup the activity shows at start uses the first splash drawable. It is still up
        // after 60 s of idle, so it has no timeout, and a tap on the image closes it.
        PopupDialog popup = control.getPopupDialog(activity);
        ImageView image = popup.findViewById(android.R.id.icon);
        assertEquals(R.drawable.game_start_flash_screen1, shadowOf(image.getDrawable()).getCreatedFromResId());
        idle(60000);
        assertTrue(popup.isShowing());
        image.performClick();
        assertFalse(popup.isShowing());

        UnlockInterface.Callback<String> callback = new UnlockInterface.Callback<String>() {
            public void onSuccess(String result) {
                heard.append("success ").append(result).append(';');
            }

            public void onFail(int errorCode, String errorStr) {
                heard.append("fail;");
            }

            public void onCancel() {
                heard.append("cancel;");
            }
        };
        // With a 3000 ms timeout the popup is still showing at 2000 ms. A tap at that point
        // reports success once, with the drawable name as the result. The later 3000 ms idle
        // proves the timeout adds no second report after the tap.
        UnlockSDK.getInstance().splashPopUp(activity, 3000, "game_start_flash_screen1", callback);
        idle(2000);
        assertTrue(popup.isShowing());
        popup.findViewById(android.R.id.icon).performClick();
        idle(3000);
        assertEquals("success game_start_flash_screen1;", heard.toString());
        // This time nothing is tapped, so at 3000 ms the timeout closes the popup and reports
        // success again.
        UnlockSDK.getInstance().splashPopUp(activity, 3000, "game_start_flash_screen1", callback);
        idle(3000);
        assertFalse(popup.isShowing());
        // An unknown drawable name never shows the popup and reports onFail, even with a 0
        // timeout.
        UnlockSDK.getInstance().splashPopUp(activity, 0, "no_such_drawable", callback);
        assertFalse(popup.isShowing());
        assertEquals("success game_start_flash_screen1;success game_start_flash_screen1;fail;", heard.toString());
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        UnlockInterface.ExitGameCallback callback = new UnlockInterface.ExitGameCallback() {
            public void onExitGame() {
                heard.append("exit;");
            }

            public void onReturnGame(boolean isReadyExit) {
                heard.append("return ").append(isReadyExit).append(';');
            }

            public void onCancel() {
                heard.append("cancel;");
            }
        };
        // A back press opens the exit dialog. The later exitGameDialogPopUp call reuses that same
        // instance, as the assertSame against the latest dialog shows.
        activity.onBackPressed();
        ExitGameDialog dialog = control.getExitGameDialog(activity);
        UnlockSDK.getInstance().exitGameDialogPopUp(activity, callback);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(android.R.id.icon);
        // No image file exists yet, so the icon is GONE. Pressing button2 then closes the dialog
        // and reports "return false".
        assertEquals(View.GONE, image.getVisibility());
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());

        // The image lands after the dialog was made.
        try (OutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "exitgamedialog_image.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UnlockSDK.getInstance().exitGameDialogPopUp(activity, callback);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The dialog's own back press is reported as "cancel;" only after the looper runs, which
        // is why idle(0) comes before the checks.
        dialog.onBackPressed();
        idle(0);
        assertFalse(dialog.isShowing());
        UnlockSDK.getInstance().exitGameDialogPopUp(activity, callback);
        dialog.findViewById(android.R.id.button2).performClick();
        // The second button2 press reports true, unlike the first. The three entries must arrive
        // in exactly this order, and none of them finishes the activity.
        assertEquals("return false;cancel;return true;", heard.toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // button1 is the exit path: it finishes the activity.
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogsHideOnStopReturnOnFocusAndGoOnDestroy() {
        // The controller is kept so the test can step this activity through stop, restart and
        // destroy. The second activity checks that those steps leave another activity's dialogs
        // alone.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        GameActivity other = Robolectric.buildActivity(GameActivity.class).setup().get();
        PopupDialog popup = control.getPopupDialog(activity);
        PopupDialog otherPopup = control.getPopupDialog(other);
        // A null callback is accepted here.
        UnlockSDK.getInstance().splashPopUp(activity, 3000, "game_start_flash_screen1", null);
        activity.onBackPressed();
        ExitGameDialog exit = control.getExitGameDialog(activity);
        OverlayDialog overlay = OverlayDialog.getInstance(activity);

        // Stopping hides both of this activity's dialogs, while the other activity's popup keeps
        // showing.
        controller.pause().stop();
        assertFalse(exit.isShowing());
        assertFalse(popup.isShowing());
        assertTrue(otherPopup.isShowing());
        // The splash times out while hidden: it stays closed, yet shows when asked again.
        idle(3000);
        // After restart and regaining focus, the exit dialog comes back, but the splash that timed
        // out while hidden does not, and the overlay is not shown either.
        controller.restart().resume().windowFocusChanged(true);
        assertTrue(exit.isShowing());
        assertFalse(popup.isShowing());
        assertFalse(overlay.isShowing());
        UnlockSDK.getInstance().splashPopUp(activity, 0, "game_start_flash_screen1", null);
        assertTrue(popup.isShowing());

        // Destroy drops all three dialogs, so the getters return null for this activity. The other
        // activity's popup is still the same object and still showing.
        controller.pause().stop().destroy();
        assertFalse(exit.isShowing());
        assertNull(control.getExitGameDialog(activity));
        assertNull(control.getPopupDialog(activity));
        assertNull(control.getOverlayDialog(activity));
        assertSame(otherPopup, control.getPopupDialog(other));
        assertTrue(otherPopup.isShowing());
    }
}
