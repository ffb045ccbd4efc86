package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' GoogleSignInApi. No sign-in service is behind it: the account
 * picker is the host's part. It starts on the Intent of ACTION_SIGN_IN and answers with a result
 * Intent holding the EXTRA_* values. An account from a successful answer stays signed in here
 * until signOut or revokeAccess.
 */
public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** The sign-in Intent's: the server client id and the scopes asked for. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    public static final String EXTRA_SCOPES = "scopes";
    /** The answer's: the status code (SIGN_IN_FAILED when missing) and the account's values. */
    public static final String EXTRA_STATUS_CODE = "statusCode";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_ID_TOKEN = "idToken";

    private GoogleSignInAccount signedInAccount;

    /**
     * Done at once, with the account, while one is signed in on a connected client. Otherwise the
     * answer comes later on the main thread, once the client is connected: the account signed in
     * then, or SIGN_IN_REQUIRED.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        if (signedInAccount != null && client.isConnected()) {
            return new OptionalPendingResult<>(new GoogleSignInResult(new Status(Status.SUCCESS), signedInAccount));
        }
        final OptionalPendingResult<GoogleSignInResult> pending = new OptionalPendingResult<>(null);
        client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        GoogleSignInAccount account = signedInAccount;
                        pending.setResult(account != null ? new GoogleSignInResult(new Status(Status.SUCCESS), account)
                                : new GoogleSignInResult(new Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED), null));
                    }
                });
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
        return pending;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        GoogleSignInOptions options = client.getSignInOptions();
        if (options != null) {
            intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
            intent.putStringArrayListExtra(EXTRA_SCOPES, options.scopes);
        }
        return intent;
    }

    /**
     * Null for a null Intent. A successful answer signs its account in.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        Status status = new Status(data.getIntExtra(EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED));
        if (!status.isSuccess()) {
            return new GoogleSignInResult(status, null);
        }
        signedInAccount = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_ID_TOKEN));
        return new GoogleSignInResult(status, signedInAccount);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedInAccount = null;
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        // This only signs out, as signOut does, unlike Play services, where revokeAccess also
        // takes back the access the user granted the app.
        return signOut(client);
    }
}
