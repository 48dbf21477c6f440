/*
 * Bridges the native ID capture deserializer's callbacks to a public listener. Each of the six
 * callbacks first resolves the weakly held public deserializer and returns without forwarding if
 * it has been collected. It then swaps every native argument for its public counterpart through
 * the shared proxy cache. The deserializer and JSON entries are created on first sight, while the
 * mode, overlay or settings proxy must already be in the cache. Each native callback is forwarded
 * to exactly one listener method.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializer
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerListener
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.globalProxyCache

import java.lang.ref.WeakReference

// Forwards native deserializer callbacks to the listener, mapping native objects to their proxies.
internal class IdCaptureDeserializerListenerReversedAdapter(
    private val listener: IdCaptureDeserializerListener,
    deserializer: IdCaptureDeserializer,
    private val proxyCache: ProxyCache = globalProxyCache(),
) : NativeIdCaptureDeserializerListener() {

    /**
     * Held weakly so this adapter does not keep the public deserializer alive; once it is
     * collected, every callback returns early and the listener hears nothing.
     */
    private val deserializerRef: WeakReference<IdCaptureDeserializer> =
        WeakReference(deserializer)

    /**
     * Mode callback: the mode proxy is only looked up here, never created, unlike the deserializer
     * and JSON entries.
     */
    override fun onModeDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue,
    ) {
        // The local strong reference shadows the field and keeps the proxy reachable for the rest
        // of this call.
        val deserializerRef = deserializerRef.get() ?: return
        // getOrPut maps the native deserializer to the public one on first use, so later lookups
        // return that same instance. JSON is converted once per native value and then reused. The
        // cast needs an IdCapture proxy already cached for this native mode; otherwise it throws.
        listener.onModeUpdated(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            mode = proxyCache.get(NativeIdCapture::class, null, mode) as IdCapture,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }

    override fun onModeDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        mode: NativeIdCapture,
        json: NativeJsonValue,
    ) {
        // Same early return as the other callbacks when the public deserializer is gone.
        val deserializerRef = deserializerRef.get() ?: return
        // Uses the same lookups as the finished callback, so both callbacks hand the listener
        // identical proxy instances for the same native objects.
        listener.onModeDeserialized(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            mode = proxyCache.get(NativeIdCapture::class, null, mode) as IdCapture,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }

    override fun onOverlayDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue,
    ) {
        // Skips forwarding if the public deserializer was collected.
        val deserializerRef = deserializerRef.get() ?: return
        // The overlay cast requires an IdCaptureOverlay proxy registered for this native overlay
        // before the callback fires.
        listener.onOverlayUpdated(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            overlay = proxyCache.get(NativeIdCaptureOverlay::class, null, overlay) as IdCaptureOverlay,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }

    override fun onOverlayDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        overlay: NativeIdCaptureOverlay,
        json: NativeJsonValue,
    ) {
        // Early return when the weak reference is cleared.
        val deserializerRef = deserializerRef.get() ?: return
        listener.onOverlayDeserialized(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            overlay = proxyCache.get(NativeIdCaptureOverlay::class, null, overlay) as IdCaptureOverlay,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }

    /**
     * Settings callbacks follow the same mapping; only the looked-up type changes.
     */
    override fun onSettingsDeserializationFinished(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue,
    ) {
        val deserializerRef = deserializerRef.get() ?: return
        // Throws unless an IdCaptureSettings proxy is already cached for this native settings
        // object.
        listener.onSettingsUpdated(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            settings = proxyCache.get(NativeIdCaptureSettings::class, null, settings) as IdCaptureSettings,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }

    override fun onSettingsDeserializationStarted(
        deserializer: NativeIdCaptureDeserializer,
        settings: NativeIdCaptureSettings,
        json: NativeJsonValue,
    ) {
        // Drops the callback once the public deserializer is unreachable.
        val deserializerRef = deserializerRef.get() ?: return
        // Reuses cached JSON and deserializer proxies created by any earlier callback.
        listener.onSettingsDeserialized(
            deserializer = proxyCache.getOrPut(NativeIdCaptureDeserializer::class, null, deserializer) { deserializerRef },
            settings = proxyCache.get(NativeIdCaptureSettings::class, null, settings) as IdCaptureSettings,
            json = proxyCache.getOrPut(NativeJsonValue::class, null, json) { CoreNativeTypeFactory.convertJsonValue(json) },
        )
    }
}
