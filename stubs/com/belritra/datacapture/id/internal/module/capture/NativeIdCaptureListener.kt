// Stand-in for the data-capture SDK's native ID capture listener: what the engine reports for
// each captured or rejected document.
package com.belritra.datacapture.id.internal.module.capture

import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId

abstract class NativeIdCaptureListener {
    abstract fun onIdCaptured(mode: NativeIdCapture, id: NativeCapturedId)

    abstract fun onIdRejected(mode: NativeIdCapture, id: NativeCapturedId?, reason: RejectionReason)
}
