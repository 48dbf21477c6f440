// Stand-in for the data-capture SDK's NativeIdCaptureIssue: a problem the ID back-end sees in the current frame.
package com.belritra.datacapture.id.internal.module;

public enum NativeIdCaptureIssue {
    CAMERA_TOO_FAR,
    DOCUMENT_ONLY_PARTIALLY_VISIBLE,
    SCANNING_WRONG_SIDE,
}
