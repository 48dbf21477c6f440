/*
 * Unchecked exception that holds a message; its cause is null.
 */
package com.jalvenex.mobilesdk.core.threeds2sdk.exceptions;

public class SDKAlreadyInitializedException extends RuntimeException {
    public SDKAlreadyInitializedException(String message) {
        super(message, null);
    }
}
