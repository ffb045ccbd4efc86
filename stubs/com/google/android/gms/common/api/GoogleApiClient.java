package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient. No service is behind it: connecting always
 * succeeds, later on the main thread as a service would answer, telling the connection callbacks,
 * and the client keeps its connected state.
 */
public class GoogleApiClient {
    public static final int SIGN_IN_MODE_OPTIONAL = 2;

    private final List<ConnectionCallbacks> callbacks;
    private final GoogleSignInOptions signInOptions;
    private boolean connected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks, GoogleSignInOptions signInOptions) {
        this.callbacks = callbacks;
        this.signInOptions = signInOptions;
    }

    /**
     * The options added with the sign-in API, or null.
     */
    public GoogleSignInOptions getSignInOptions() {
        return signInOptions;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    connected = true;
                    for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                        callback.onConnected(null);
                    }
                }
            }
        });
    }

    /**
     * A connected client tells the callback at once; else it is told on connecting.
     */
    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        if (connected) {
            callback.onConnected(null);
        } else {
            callbacks.add(callback);
        }
    }

    /**
     * The mode tells whether an account must be signed in; a connection here needs none.
     */
    public void connect(int signInMode) {
        connect();
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private GoogleSignInOptions signInOptions;

        public Builder(Context context) {
        }

        /**
         * The caller connects and disconnects the client itself; as a connection never fails
         * here, the listener is never called.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            // This does nothing here and keeps neither the activity nor the listener, unlike Play
            // services, where enableAutoManage connects the client on the activity's start,
            // disconnects it on stop, and hands connection failures it cannot resolve to the
            // listener.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addApi(Api<GoogleSignInOptions> api, GoogleSignInOptions options) {
            signInOptions = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, signInOptions);
        }
    }
}
