/*
 * Receives the result of initialization: success, or failure with a message and an SDKInitFailure
 * type.
 */
package com.lormeto.cyfsecurity;

public interface ManagerInitCallback {

    void onInitSucceeded();
    void onInitFailed(String errorMessage, SDKInitFailure failureType);
}
