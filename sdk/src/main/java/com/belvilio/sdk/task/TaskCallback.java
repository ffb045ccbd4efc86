/*
 * Receives either the task's result or a cancellation from AsyncRunner, on the main thread.
 */
package com.belvilio.sdk.task;

/**
 * Told on the main thread how a task ended.
 */
public interface TaskCallback<T> {

    void onResult(T result);

    void onCancel();
}
