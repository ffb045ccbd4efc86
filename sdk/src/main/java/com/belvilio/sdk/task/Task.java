/*
 * The unit of work AsyncRunner runs on a background thread. Its return value becomes the
 * callback's result.
 */
package com.belvilio.sdk.task;

/**
 * Work that AsyncRunner runs off the main thread.
 */
public interface Task {

    Object doInBackground();
}
