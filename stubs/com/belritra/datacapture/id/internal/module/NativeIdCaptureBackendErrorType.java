// Stand-in for the data-capture SDK's NativeIdCaptureBackendErrorType: the kind of an ID back-end error.
package com.belritra.datacapture.id.internal.module;

public enum NativeIdCaptureBackendErrorType {
    INITIALIZATION_ERROR,
}
