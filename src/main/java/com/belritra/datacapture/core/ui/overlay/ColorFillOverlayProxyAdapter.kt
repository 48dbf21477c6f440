/*
 * Adapts a native color-fill overlay to ColorFillOverlayProxy by exposing its general data-capture
 * overlay form. The proxy cache is defaultProxyCache() unless a caller passes one.
 */
package com.belritra.datacapture.core.ui.overlay

import com.belritra.datacapture.core.internal.module.ui.NativeColorFillOverlay
import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

internal class ColorFillOverlayProxyAdapter(
    private val nativeColorFillOverlay: NativeColorFillOverlay,
    private val proxyCache: ProxyCache = defaultProxyCache()
) : ColorFillOverlayProxy {

    /**
     * Set once, when the adapter is built, so every read returns the object stored at that time.
     */
    override val dataCaptureOverlay: NativeDataCaptureOverlay =
        nativeColorFillOverlay.asDataCaptureOverlay()
}
