/*
 * Exercises GoogleApi login from a game's side. An interactive login starts UnlockActivity, which
 * shows a loading dialog and starts the sign-in picker for result. The test hands back a result
 * Intent carrying a status code and checks what the callback heard. Every report lands in told,
 * and answer removes the newest one, so a test that then finds told empty knows nothing else was
 * reported. Silent logins open no activity. Clearing GoogleLoginAct's cachedClient by reflection
 * makes a silent login wait for a new client to connect.
 */
package com.belvilio.sdk.thirdparty.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilio.R;
import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.UnlockActivity;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.view.widget.LoadingView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.belvilio.start.LocalGameApplication.class)
public class GoogleLoginTest {
    /**
     * This string is recorded for onCancel and compared by equality.
     */
    private static final String CANCEL = "cancel";

    private final Application app = RuntimeEnvironment.getApplication();
    /** What the game's callback was told: the account, the error or CANCEL. */
    private final List<Object> told = new ArrayList<>();
    /**
     * One callback serves every login in a test, so told keeps the reports in call order.
     */
    private final Unlock.SdkCallback<GoogleSignInAccount> callback = new Unlock.SdkCallback<GoogleSignInAccount>() {
        public void onSuccess(GoogleSignInAccount account) {
            told.add(account);
        }

        public void onError(ErrorCode.LoginError error) {
            told.add(error);
        }

        public void onCancel() {
            told.add(CANCEL);
        }
    };

    /** The stand-in keeps a signed-in account statically, past a test: start signed out. */
    @Before
    public void signOut() {
        GoogleApi.logOut(app);
    }

    /** An interactive login as a game starts it: the UnlockActivity it opens, set up. */
    private UnlockActivity open() {
        // false asks for an interactive login. The Intent it starts from the Application is
        // captured by the shadow and then used to build the real UnlockActivity.
        GoogleApi.login(app, callback, false);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UnlockActivity.class, started).setup().get();
    }

    /** Delivers the picker's answer with that status code; returns what the callback was told. */
    private Object answer(UnlockActivity activity, int statusCode) {
        // Taking the request removes it, so the result is matched against the very Intent the
        // activity started. Only the status code changes between calls; the id, name and token are
        // always "g-1", "Ann" and "token-1".
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra(GoogleSignInApi.EXTRA_STATUS_CODE, statusCode)
                .putExtra(GoogleSignInApi.EXTRA_ID, "g-1")
                .putExtra(GoogleSignInApi.EXTRA_DISPLAY_NAME, "Ann")
                .putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, "token-1");
        // The result is always RESULT_OK, so only the status code extra decides between success
        // and each error.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Clearing the started activities lets the next open() read its own Intent first.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(activity.isFinishing());
        // Every answer must finish the activity before its report is taken.
        return told.remove(told.size() - 1);
    }

    @Test
    public void interactiveLoginReportsTheChosenAccount() {
        UnlockActivity activity = open();
        assertTrue(told.isEmpty());

        // The hint is the first child of the layout and stays INVISIBLE while the loading dialog
        // is showing.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView hint = (TextView) layout.getChildAt(0);
        assertEquals(app.getString(R.string.unlock_black_background_prompt), hint.getText().toString());
        assertEquals(View.INVISIBLE, hint.getVisibility());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingView && loading.isShowing());

        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        // The picker is started with request code 9001, the sign-in action and the server client
        // id from the app's configuration.
        assertEquals(9001, request.requestCode);
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        assertEquals("sample-client-id.apps.example",
                request.intent.getStringExtra(GoogleSignInApi.EXTRA_SERVER_CLIENT_ID));

        // Status 0 is success, and the account carries the three extras. The loading dialog is
        // gone, and told is empty again, so success was reported exactly once.
        GoogleSignInAccount account = (GoogleSignInAccount) answer(activity, 0);
        assertEquals("g-1", account.getId());
        assertEquals("Ann", account.getDisplayName());
        assertEquals("token-1", account.getIdToken());
        assertFalse(loading.isShowing());
        assertTrue(told.isEmpty());
    }

    @Test
    public void failedAnswersAndCancelsAreReported() {
        // Each case opens a fresh login. Status 12501 maps to a cancel, 7 to the network error, 8
        // to the internal error, 10 to the developer error and 13 to a failed sign-in.
        assertEquals(CANCEL, answer(open(), 12501));
        assertSame(ErrorCode.GOOGLE_NETWORK_ERROR, answer(open(), 7));
        assertSame(ErrorCode.GOOGLE_INTERNAL_ERROR, answer(open(), 8));
        assertSame(ErrorCode.GOOGLE_DEVELOPER_ERROR, answer(open(), 10));
        assertSame(ErrorCode.GOOGLE_SIGN_IN_FAILED, answer(open(), 13));

        UnlockActivity activity = open();
        // A result for request code 5 instead of 9001 finishes the activity and reports
        // GOOGLE_REQUEST_CODE_ERROR.
        activity.startActivityForResult(new Intent("other"), 5);
        shadowOf(activity).receiveResult(new Intent("other"), Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertSame(ErrorCode.GOOGLE_REQUEST_CODE_ERROR, told.remove(0));

        activity = open();
        // RESULT_CANCELED with no data is reported as GOOGLE_RESULT_NULL, not as a cancel.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertSame(ErrorCode.GOOGLE_RESULT_NULL, told.remove(0));

        activity = open();
        // A back press on the loading dialog finishes the activity once the looper runs. It
        // reports exactly one cancel.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(CANCEL), told);
    }

    @Test
    public void silentLoginNeedsAnAccountStillSignedIn() throws Exception {
        // The test starts signed out, so a silent login fails with GOOGLE_SILENT_SIGN_IN_FAILED
        // once the looper runs, and it starts no activity.
        GoogleApi.login(app, callback, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(ErrorCode.GOOGLE_SILENT_SIGN_IN_FAILED, told.remove(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // After one interactive success, a non-silent login returns the kept account straight away
        // without starting UnlockActivity.
        answer(open(), 0);
        GoogleApi.login(app, callback, false);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("g-1", ((GoogleSignInAccount) told.remove(0)).getId());
        assertTrue(GoogleApi.isLogin(app));

        // A silent login on a client still connecting gets the account once it is connected.
        Field cachedClient = GoogleLoginAct.class.getDeclaredField("cachedClient");
        // Clearing the static cachedClient forces a new client. The account is reported only after
        // the looper runs, not during the call.
        cachedClient.setAccessible(true);
        cachedClient.set(null, null);
        GoogleApi.login(app, callback, true);
        assertTrue(told.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("g-1", ((GoogleSignInAccount) told.remove(0)).getId());

        // logOut clears the sign-in, so isLogin turns false and the next silent login fails again.
        GoogleApi.logOut(app);
        assertFalse(GoogleApi.isLogin(app));
        GoogleApi.login(app, callback, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(ErrorCode.GOOGLE_SILENT_SIGN_IN_FAILED), told);
    }
}
