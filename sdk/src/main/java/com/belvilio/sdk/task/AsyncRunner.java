/*
 * Runs a Task on an android.os.AsyncTask background thread. Its Object result is cast to T and
 * given to the callback on the main thread.
 */
package com.belvilio.sdk.task;

import android.os.AsyncTask;

/**
 * Runs a task off the main thread and hands its result, as a T, to the callback on the main
 * thread.
 */
public class AsyncRunner<T> {

    public void execute(final Task task, final TaskCallback<T> callback) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return task.doInBackground();
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object result) {
                // The cast is unchecked: because of erasure, a result of the wrong type only fails
                // where the callback uses it.
                callback.onResult((T) result);
            }

            @Override
            protected void onCancelled() {
                // Runs instead of onPostExecute when the AsyncTask is cancelled, so the callback
                // gets one or the other.
                callback.onCancel();
            }
        }.execute();
    }
}
