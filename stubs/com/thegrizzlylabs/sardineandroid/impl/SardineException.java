package com.thegrizzlylabs.sardineandroid.impl;

import java.io.IOException;

/**
 * Stand-in for sardine-android's SardineException (the library is not served): a WebDAV request
 * that the server answered with an error status. Callers read the HTTP status code.
 */
public class SardineException extends IOException {
    private final int statusCode;

    public SardineException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
