package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

/**
 * The IdCaptureListener defines the methods that will be invoked when an
 * identity document is captured or rejected.
 */
@ProxyReversedAdapter
interface IdCaptureListener {
    /**
     * Called when an identity document is captured. You can access the captured
     * identity document from [CapturedId].
     */
    @ProxyFunction
    fun onIdCaptured(idCapture: IdCapture, id: CapturedId)

    /**
     * Called when an identity document is rejected, with the [RejectionReason].
     * The rejected document may be null.
     */
    @ProxyFunction
    fun onIdRejected(idCapture: IdCapture, id: CapturedId?, reason: RejectionReason)
}
