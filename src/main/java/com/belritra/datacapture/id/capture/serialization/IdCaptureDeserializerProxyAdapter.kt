/*
 * Wraps a native ID capture deserializer behind the IdCaptureDeserializerProxy interface and holds
 * a proxy cache, which defaults to defaultProxyCache().
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

class IdCaptureDeserializerProxyAdapter(
    private val nativeDeserializer: NativeIdCaptureDeserializer,
    private val proxyCache: ProxyCache = defaultProxyCache(),
) : IdCaptureDeserializerProxy {

    /**
     * Fetched once at construction, so every read returns the same mode-deserializer instance.
     */
    val dataCaptureModeDeserializer: NativeDataCaptureModeDeserializer =
        nativeDeserializer.asDataCaptureModeDeserializer()

}
