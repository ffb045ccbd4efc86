package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: a status code, 0 for success. It carries no message.
 */
public final class Status {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        // This is always null here, unlike Play services, which gives the message the Status was
        // made with, if any.
        return null;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
