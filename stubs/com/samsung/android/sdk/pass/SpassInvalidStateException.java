package com.samsung.android.sdk.pass;

/**
 * Stand-in for Samsung Pass's "reader is in a state that can't take the request" exception, outside code.
 */
public class SpassInvalidStateException extends IllegalStateException {
    public SpassInvalidStateException(String message) {
        super(message);
    }
}
