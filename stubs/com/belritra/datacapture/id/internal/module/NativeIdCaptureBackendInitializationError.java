// Stand-in for the data-capture SDK's NativeIdCaptureBackendInitializationError: the outcome of setting up an ID back-end.
package com.belritra.datacapture.id.internal.module;

public enum NativeIdCaptureBackendInitializationError {
    NONE,
    BLINK_ID_LICENSE_KEY_MISSING,
    UNSUPPORTED_ABI,
    UNSUPPORTED_BLINK_ID_VERSION,
}
