/*
 * Wraps a native ID capture for the public side and forwards the enabled state straight to it. The
 * generic data capture mode is read once, at construction, and is then kept.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

class IdCaptureProxyAdapter(
    private val _NativeIdCapture: NativeIdCapture,
    private val proxyCache: ProxyCache = globalProxyCache()
) : IdCaptureProxy {

    val dataCaptureMode: NativeDataCaptureMode =
        _NativeIdCapture.asDataCaptureMode()


    fun getNativeIdCapture(): NativeIdCapture {
        return _NativeIdCapture
    }

    fun setEnabled(enabled: Boolean) {
        _NativeIdCapture.setEnabled(enabled)
    }
}
