/*
 * Forwards native ID capture callbacks to a public IdCaptureListener. Native arguments are turned
 * into public objects through a ProxyCache, so the same native object maps to one cached instance
 * across calls. The capture is held weakly, and once it is collected, callbacks are dropped
 * without reaching the listener.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.RejectionReason
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.sdk.IdNativeTypeFactory
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

class IdCaptureListenerReversedAdapter(
    private val _IdCaptureListener: IdCaptureListener,
    _IdCapture: IdCapture,
    private val proxyCache: ProxyCache = globalProxyCache()
) : NativeIdCaptureListener() {

    private val captureRef: WeakReference<IdCapture> = WeakReference(_IdCapture)

    override fun onIdCaptured(mode: NativeIdCapture, id: NativeCapturedId) {
        captureRef.get()?.let {
            _IdCaptureListener.onIdCaptured(
                idCapture = proxyCache.getOrPut(NativeIdCapture::class, null, mode) {
                    it
                },
                id = proxyCache.getOrPut(NativeCapturedId::class, null, id) {
                    // A public CapturedId is built only on a cache miss for this native ID.
                    IdNativeTypeFactory.createCapturedId(id)
                }
            )
        }
    }

    override fun onIdRejected(
        mode: NativeIdCapture,
        id: NativeCapturedId?,
        reason: RejectionReason
    ) {
        captureRef.get()?.let {
            _IdCaptureListener.onIdRejected(
                idCapture = proxyCache.getOrPut(NativeIdCapture::class, null, mode) {
                    it
                },
                id = id?.let {
                    proxyCache.getOrPut(NativeCapturedId::class, null, it) {
                        IdNativeTypeFactory.createCapturedId(it)
                    }
                },
                reason = proxyCache.getOrPut(RejectionReason::class, null, reason) {
                    reason
                }
            )
        }
    }
}
