/*
 * Runs Google sign-in for the SDK and reports the account, a cancel or an ErrorCode to a callback
 * kept in a static field. The static start stores that callback, then tries a silent sign-in on a
 * lazily built, shared client and reports a result that is ready at once without any UI. If it is
 * not ready, silentOnly callers wait for its answer, and other callers get UnlockActivity started
 * with this class's simple name as the intent action. The instance side builds its own
 * auto-managed client in onCreate, shows a loading dialog and launches the sign-in intent.
 * onActivityResult turns the returned result into a callback and finishes the host activity. start
 * has to run first, because every handler reads the callback it stores.
 */
package com.belvilio.sdk.thirdparty.google;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.belvilio.R;
import com.belvilio.sdk.Unlock;
import com.belvilio.sdk.UnlockActivity;
import com.belvilio.sdk.base.BaseActivityProxy;
import com.belvilio.sdk.config.AppInfo;
import com.belvilio.sdk.error.ErrorCode;
import com.belvilio.sdk.util.DensityUtils;
import com.belvilio.sdk.util.log.Logger;
import com.belvilio.sdk.view.widget.LoadingView;

/**
 * Proxy that receives the host activity's lifecycle calls. The host, reached as
 * unlockGameActivity, owns the views and the dialog, and the notify methods finish it once a
 * result has been reported.
 */
public class GoogleLoginAct extends BaseActivityProxy {

    private static final String LOG_TAG = GoogleApi.TAG + '-' + GoogleLoginAct.class.getSimpleName();

    /**
     * onActivityResult compares the request code with this value, and any other code is reported
     * as GOOGLE_REQUEST_CODE_ERROR.
     */
    private static final int REQUEST_CODE_SIGN_IN = 9001;
    private TextView hintView;
    /**
     * Set by onStop and never cleared, so once the host has been stopped every later onStart shows
     * the hint.
     */
    private boolean wasStopped = false;
    /**
     * Set when onConnected receives a null bundle, and cleared in onCreate and onActivityResult.
     * It is read and consumed only in onResume, and only on KitKat and older.
     */
    private boolean needsTokenRefresh = false;
    /**
     * Shared by the static and instance handlers, and replaced by each call to start.
     * handleSilentResult and the silentOnly result callback use it without a null check.
     */
    private static Unlock.SdkCallback<GoogleSignInAccount> loginCallback;
    /**
     * Client built again in every onCreate and tied to the host activity. onStart connects it and
     * onStop disconnects it. It is separate from cachedClient.
     */
    private static GoogleApiClient googleApiClient;
    /**
     * Set by dismissLoadingDialog, so the cancel listener can tell a cancel that follows the
     * program's dismissal from a cancel by the user.
     */
    private boolean dialogDismissed;
    /**
     * Once this is true, handleSignInResult reports a cancel whatever the sign-in result was.
     * showLoadingDialog resets both flags for each new dialog.
     */
    private boolean dialogCancelled;
    private LoadingView loadingView;
    /**
     * Built once and then reused by start, isLogin and logOut across calls and activities, so its
     * sign-in options come from the first call's context.
     */
    private static GoogleApiClient cachedClient;

    public GoogleLoginAct(Activity activity) {
        super(activity);
    }

    public static int getThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
    }

    private static GoogleApiClient getGoogleClient(Context context) {
        // The options are built on every call, but they are used only when cachedClient is still
        // null. The client id is read through the application context.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestIdToken(AppInfo.getGoogleClientId(context.getApplicationContext()))
                .requestProfile()
                .requestEmail()
                .requestId()
                .build();

        if (cachedClient == null) {
            cachedClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
            // connect is asynchronous, so a silentSignIn made straight after the first build may
            // not be done yet. start then falls back to waiting or to the interactive flow.
            cachedClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
        }

        return cachedClient;
    }

    private void showHint() {
        Logger.info(LOG_TAG, "showTextView");

        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Reports the cancel and then finishes the host, which ends the interactive flow.
     */
    private void notifyCancel() {
        if (loginCallback != null) {
            loginCallback.onCancel();
        }
        unlockGameActivity.finish();
    }

    /**
     * The host is finished only for a non-null error. A null error still reaches the callback but
     * leaves the activity open.
     */
    private void notifyError(ErrorCode.LoginError error) {
        if (loginCallback != null) {
            loginCallback.onError(error);
        }
        if (error != null) {
            unlockGameActivity.finish();
        }
    }

    private void notifySuccess(GoogleSignInAccount account) {
        if (loginCallback != null) {
            loginCallback.onSuccess(account);
        }

        unlockGameActivity.finish();
    }

    /**
     * Returns true for any non-null client, whether or not it is connected. The connection state
     * is only logged, so callers check isConnected themselves.
     */
    private static boolean hasClient(GoogleApiClient client) {
        if (client != null) {
            boolean isConnected = client.isConnected();
            Logger.info(LOG_TAG, "isLogin -> isConnected = " + isConnected);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports straight to loginCallback and finishes no activity, which makes it usable from the
     * static, UI-less path. A null result gives GOOGLE_RESULT_NULL.
     */
    private static void handleSilentResult(GoogleSignInResult signInResult) {
        Logger.info(LOG_TAG, "OprSignInResult Start");
        if (signInResult == null) {
            Logger.error(LOG_TAG, "GoogleSignInResult is null");
            loginCallback.onError(ErrorCode.GOOGLE_RESULT_NULL);
            return;
        }

        Status status = signInResult.getStatus();
        int statusCode = status.getStatusCode();
        String statusMessage = status.getStatusMessage();

        Logger.info(LOG_TAG, "GoogelSignInReuslt--statusCode = " + statusCode + ", statusMessage = " + statusMessage + " isSuccess = " + signInResult.isSuccess());
        if (!signInResult.isSuccess()) {
            Logger.error(LOG_TAG, "GoogleSignInResult is not null, but is failure");
            // Here SIGN_IN_CANCELLED gives onCancel, and every other failure code gives
            // GOOGLE_SIGN_IN_FAILED. For example, NETWORK_ERROR becomes GOOGLE_SIGN_IN_FAILED
            // here, whereas handleSignInResult maps it to GOOGLE_NETWORK_ERROR.
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Logger.error(LOG_TAG, "The sign in was cancelled by the user.");
                loginCallback.onCancel();
            } else {
                loginCallback.onError(ErrorCode.GOOGLE_SIGN_IN_FAILED);
                Logger.logError("GoogleLogin config error : AndroidManifest.xml CLIENT_ID");
            }
        } else {
            if (signInResult.isSuccess()) {
                GoogleSignInAccount acct = signInResult.getSignInAccount();
                String name = acct.getDisplayName();
                String token = acct.getIdToken();
                String guid = acct.getId();

                // The ID token is a credential and is not written to the log
                Logger.info(LOG_TAG, "Google signIn successfully, guid = " + guid + ", displayName = " + name + ", token = " + (token != null ? "***" : "null"));
                loginCallback.onSuccess(acct);
            } else {
                Logger.error(LOG_TAG, "handleSignInResult unknown error");
                loginCallback.onError(ErrorCode.GOOGLE_UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Result of the interactive sign-in. Every path ends in a notify method, so the host is
     * finished once the result is reported.
     */
    private void handleSignInResult(GoogleSignInResult signInResult) {
        // A cancelled loading dialog outranks the result, so a result that arrives after the
        // cancel is reported only as a cancel.
        if (dialogCancelled) {
            notifyCancel();
            return;
        }

        if (signInResult == null) {
            Logger.error(LOG_TAG, "GoogleSignInResult is null");
            notifyError(ErrorCode.GOOGLE_RESULT_NULL);
            return;
        }

        Status status = signInResult.getStatus();
        int statusCode = status.getStatusCode();
        String statusMessage = status.getStatusMessage();

        Logger.info(LOG_TAG, "GoogelSignInReuslt--statusCode = " + statusCode + ", statusMessage = " + statusMessage + " isSuccess = " + signInResult.isSuccess());
        if (!signInResult.isSuccess()) {
            Logger.error(LOG_TAG, "GoogleSignInResult is not null, but is failure");
            // This default is kept for any failure code not matched below. For example,
            // NETWORK_ERROR becomes GOOGLE_NETWORK_ERROR, INTERNAL_ERROR becomes
            // GOOGLE_INTERNAL_ERROR, and any unlisted code stays GOOGLE_SIGN_IN_FAILED.
            ErrorCode.LoginError errorCode = ErrorCode.GOOGLE_SIGN_IN_FAILED;
            if (statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                Logger.error(LOG_TAG, "The sign in was cancelled by the user.");
                notifyCancel();
            } else {
                if (statusCode == GoogleSignInStatusCodes.NETWORK_ERROR) {
                    errorCode = ErrorCode.GOOGLE_NETWORK_ERROR;
                } else if (statusCode == GoogleSignInStatusCodes.INTERNAL_ERROR) {
                    errorCode = ErrorCode.GOOGLE_INTERNAL_ERROR;
                } else if (statusCode == GoogleSignInStatusCodes.DEVELOPER_ERROR) {
                    errorCode = ErrorCode.GOOGLE_DEVELOPER_ERROR;
                    Logger.error(LOG_TAG, "GoogleLogin config error : AndroidManifest.xml CLIENT_ID");
                }

                Logger.error(LOG_TAG, "GoogleLogin Error : " + errorCode.toString());
                notifyError(errorCode);
            }
        } else {
            if (signInResult.isSuccess()) {
                GoogleSignInAccount acct = signInResult.getSignInAccount();
                String displayName = acct.getDisplayName();
                String googleToken = acct.getIdToken();
                String gplusId = acct.getId();

                // The ID token is a credential and is not written to the log
                Logger.info(LOG_TAG, "Google signIn successfully, guid = " + gplusId + ", displayName = " + displayName + ", token = " + (googleToken != null ? "***" : "null"));
                notifySuccess(acct);
            } else {
                Logger.error(LOG_TAG, "handleSignInResult unknown error");
                notifyError(ErrorCode.GOOGLE_UNKNOWN_ERROR);
            }
        }
    }

    private void showLoadingDialog() {
        // Any dialog still showing is dismissed first, so only one loading dialog is on screen at
        // a time.
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }

        loadingView = new LoadingView(unlockGameActivity, true);
        // A touch outside the dialog does not cancel it, so cancelling it takes an explicit cancel
        // such as the back key.
        loadingView.setCanceledOnTouchOutside(false);

        loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogCancelled = true;
                // When dismissLoadingDialog has already run, the result is on its way and will be
                // reported by onActivityResult. Otherwise the user backed out, and notifyCancel
                // reports it and finishes the host.
                if (dialogDismissed) {
                    Logger.debug(LOG_TAG, "ProgressDialog is cancelled by the program");
                } else {
                    Logger.debug(LOG_TAG, "ProgressDialog is cancelled by the user");
                    notifyCancel();
                }
            }
        });
        // The flags are reset before show, so each new dialog starts as neither cancelled nor
        // dismissed.
        dialogCancelled = false;
        dialogDismissed = false;

        loadingView.show();
    }

    private void dismissLoadingDialog() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        // The flag is set even when no dialog was showing, and this tells a later cancel that the
        // program ended the dialog.
        dialogDismissed = true;
    }

    /**
     * The client connects with no account signed in (SIGN_IN_MODE_OPTIONAL), so only a silent
     * sign-in answered at once with an account tells that one is signed in.
     */
    protected static boolean isLogin(Context context) {
        GoogleApiClient googleClient = getGoogleClient(context);
        // The cached client connects asynchronously, so this can return false on the first call,
        // before the connection completes.
        if (!hasClient(googleClient) || !googleClient.isConnected()) {
            return false;
        }
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleClient);
        // get() is called only once isDone() is true, so a silent sign-in that is still pending
        // counts as not logged in.
        return opr.isDone() && opr.get().isSuccess();
    }

    protected static void logOut(Context context) {
        GoogleApiClient googleClient = getGoogleClient(context);
        // Signing out and revoking happen only on a connected client, and neither pending result
        // is awaited: each is only logged. When the client is not connected, nothing is done.
        if (hasClient(googleClient)) {
            if (googleClient.isConnected()) {
                PendingResult signOutResult = Auth.GoogleSignInApi.signOut(googleClient);
                Logger.info(LOG_TAG, "logOut -> signOut = " + signOutResult.toString());
                PendingResult revokeResult = Auth.GoogleSignInApi.revokeAccess(googleClient);
                Logger.info(LOG_TAG, "logOut -> revokeAccess = " + revokeResult.toString());
            }
        }
    }

    /**
     * Entry point. A silent sign-in is tried first on the shared client. A result that is ready at
     * once is reported with no UI shown. Otherwise silentOnly callers get the silent sign-in's answer
     * when it comes, the account or GOOGLE_SILENT_SIGN_IN_FAILED, and the rest get the interactive
     * flow in UnlockActivity.
     */
    protected static void start(Context context, Unlock.SdkCallback<GoogleSignInAccount> callback, boolean silentOnly) {
        // The callback is stored before the silent sign-in, because every handler reports through
        // this static field.
        loginCallback = callback;
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(getGoogleClient(context));
        Logger.info(LOG_TAG, "OptionalPendingResult Opr isDone = " + opr.isDone());
        if (opr.isDone()) {
            GoogleSignInResult signInResult = opr.get();
            handleSilentResult(signInResult);
        } else {
            if (silentOnly) {
                // The shared client may still be connecting: the answer comes later.
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(@NonNull GoogleSignInResult signInResult) {
                        // Only a successful late result reaches handleSilentResult. Any other
                        // status, including a user cancel, is reported as
                        // GOOGLE_SILENT_SIGN_IN_FAILED.
                        if (signInResult.isSuccess()) {
                            handleSilentResult(signInResult);
                        } else {
                            loginCallback.onError(ErrorCode.GOOGLE_SILENT_SIGN_IN_FAILED);
                        }
                    }
                });
                return;
            }
            Intent intent = new Intent(context, UnlockActivity.class);
            intent.setAction(GoogleLoginAct.class.getSimpleName());
            // The given context need not be an Activity, and starting an activity from a
            // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(LOG_TAG, "FragmentActivity onActivityResult called, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Dismissing the dialog first sets dialogDismissed, so a later cancel of the dialog is not
        // reported as a cancel by the user.
        dismissLoadingDialog();
        // This result is reported here, so onResume must not sign in silently and report again.
        needsTokenRefresh = false;

        // Any request code other than the one used in onCreate is reported as an error, which
        // finishes the host.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            Logger.info(LOG_TAG, "onActivityResult Intent data = " + (data != null ? data.toString() : "null"));

            // 需要在 onActivityResult 中处理
            GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(googleSignInResult);
        } else {
            Logger.error(LOG_TAG, "onActivityResult()-- requestCode is not RC_SIGN_IN(9001)");

            notifyError(ErrorCode.GOOGLE_REQUEST_CODE_ERROR);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(LOG_TAG, "FragmentActivity onCreate");
        needsTokenRefresh = false;
        // The hint stays invisible until onStart runs again after a stop.
        hintView = new TextView(unlockGameActivity);

        String prompt = unlockGameActivity.getString(R.string.unlock_black_background_prompt);
        // When the prompt resource is empty, a built-in English text is shown instead.
        hintView.setText(TextUtils.isEmpty(prompt) ? "Please double-click the black background to go back" : prompt);
        hintView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(20);
        hintView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        hintView.setVisibility(View.INVISIBLE);

        // The hint is 265 dp wide, converted to pixels, and centred in a layout that fills the
        // host.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(unlockGameActivity, 265), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout alphaLayout = new RelativeLayout(unlockGameActivity);
        alphaLayout.addView(hintView, lp);
        unlockGameActivity.setContentView(alphaLayout);

        // These options match those in getGoogleClient, so both clients request the same scope, ID
        // token, profile, email and id.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope(Scopes.PLUS_LOGIN))
                .requestIdToken(AppInfo.getGoogleClientId(unlockGameActivity.getApplicationContext()))
                .requestProfile()
                .requestEmail()
                .requestId()
                .build();

        GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                Logger.error(LOG_TAG, "onConnectionFailed : " + connectionResult);
            }
        };

        GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                // A null connection hint sets needsTokenRefresh, which makes onResume retry with a
                // silent sign-in on older devices.
                if (bundle != null) {
                    Logger.info(LOG_TAG, "onConnected(have) : " + bundle.toString());

                } else {
                    Logger.error(LOG_TAG, "onConnected : null");
                    needsTokenRefresh = true;
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Logger.error(LOG_TAG, "onConnectionSuspended : " + cause);
            }
        };

        // enableAutoManage casts the host to FragmentActivity, so a host of any other type throws
        // ClassCastException here. The static field is replaced on each onCreate.
        googleApiClient = new GoogleApiClient.Builder(unlockGameActivity)
                .enableAutoManage(((FragmentActivity) unlockGameActivity), failedListener)
                .addConnectionCallbacks(callbacks)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The dialog is shown before the sign-in intent is launched, and the result then arrives
        // through onActivityResult with REQUEST_CODE_SIGN_IN.
        showLoadingDialog();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        unlockGameActivity.startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed.
        return false;
    }

    @Override
    public void onPause() {
        Logger.info(LOG_TAG, "FragmentActivity onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        Logger.info(LOG_TAG, "FragmentActivity onResume");
        // On older devices the token may be missing after connecting; retry with a silent sign-in
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (needsTokenRefresh) {
                needsTokenRefresh = false;
                Logger.info(LOG_TAG, "在 onResume 中获取GP AccessToken");
                OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
                // A result that is ready is reported by handleSilentResult, which does not finish
                // the host, so the host is finished below. A pending result is reported as
                // GOOGLE_RESULT_NULL.
                if (pendingResult.isDone()) {
                    GoogleSignInResult result = pendingResult.get();
                    handleSilentResult(result);
                } else {
                    notifyError(ErrorCode.GOOGLE_RESULT_NULL);
                }
                unlockGameActivity.finish();
            }
        }
    }

    @Override
    public void onStart() {
        Logger.info(LOG_TAG, "FragmentActivity onStart");
        if (googleApiClient != null) {
            // Connects the instance client on each start. onStop disconnects it again.
            googleApiClient.connect();
        }
        // Shows the hint each time the host returns after having been stopped, for example once
        // the sign-in screen has covered it.
        if (wasStopped) {
            showHint();
        }
    }

    @Override
    public void onStop() {
        Logger.info(LOG_TAG, "FragmentActivity onStop");
        if (googleApiClient != null) {
            // Disconnects only a connected client and then records the stop, which drives the hint
            // shown in onStart.
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }

        wasStopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
