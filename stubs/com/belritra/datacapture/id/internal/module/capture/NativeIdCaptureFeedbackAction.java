// Stand-in for the data-capture SDK's native ID capture feedback actions.
package com.belritra.datacapture.id.internal.module.capture;

public enum NativeIdCaptureFeedbackAction {
    ID_CAPTURED,
    ID_REJECTED,
}
