/*
 * Implements the native helper by forwarding each native call to an `IdCaptureDeserializerHelper`.
 * A `ProxyCache` translates native objects into their Kotlin wrappers. Settings, modes and
 * overlays produced by the helper are stored in the cache, and later calls find them with
 * `require`. That imposes an order: `createSettings` before `createMode`, and `createMode` before
 * any call that passes the mode. Contexts and JSON values that nothing registered are wrapped the
 * first time they appear, using `getOrPut`. Camera settings are converted on every call without
 * caching.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView
import com.belritra.datacapture.core.internal.sdk.CoreNativeTypeFactory
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.serialization.NativeIdCaptureDeserializerHelper
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCache
import com.belritra.datacapture.tools.internal.sdk.defaultProxyCache

/**
 * Every lookup and store uses this one cache, always with null as the second argument.
 */
internal class IdCaptureDeserializerHelperReversedAdapter(
    private val helper: IdCaptureDeserializerHelper,
    private val cache: ProxyCache = defaultProxyCache()
) : NativeIdCaptureDeserializerHelper() {

    override fun applySettings(mode: NativeIdCapture, settings: NativeIdCaptureSettings) {
        // Both objects must already be in the cache, put there by `createMode` and
        // `createSettings`.
        helper.applySettings(
            cache.require(
                NativeIdCapture::class,
                null,
                mode
            ) as IdCapture,
            cache.require(
                NativeIdCaptureSettings::class,
                null,
                settings
            ) as IdCaptureSettings
        )
    }

    override fun changeOverlayAddedToView(
        overlay: NativeIdCaptureOverlay,
        view: NativeDataCaptureView,
        addedToView: Boolean
    ) {
        // This class never stores views, so the native view must already be mapped in the cache
        // when this call arrives.
        helper.changeOverlayAddedToView(
            cache.require(
                NativeIdCaptureOverlay::class,
                null,
                overlay
            ) as IdCaptureOverlay,
            cache.require(
                NativeDataCaptureView::class,
                null,
                view
            ) as DataCaptureView,
            addedToView
        )
    }

    override fun createMode(
        context: NativeDataCaptureContext,
        settings: NativeIdCaptureSettings
    ): NativeIdCapture {
        // Repeated calls with the same native context reuse one `DataCaptureContext` instead of
        // wrapping it again.
        val dataCaptureContext: DataCaptureContext = cache.getOrPut(
            NativeDataCaptureContext::class,
            null,
            context
        ) {
            CoreNativeTypeFactory.toDataCaptureContext(context)
        }

        val mode = helper.createMode(
            dataCaptureContext,
            cache.require(
                NativeIdCaptureSettings::class,
                null,
                settings
            ) as IdCaptureSettings
        ).also {
            // Stores the mapping from the Kotlin mode to its native capture. The reverse mapping
            // is stored below.
            cache.put(
                IdCapture::class,
                null,
                it,
                it.nativeCapture
            )
        }

        // Returns the helper's own native capture rather than a copy. Later native calls therefore
        // pass back an object that the reverse mapping can resolve.
        val nativeMode = mode.nativeCapture
        cache.put(
            NativeIdCapture::class,
            null,
            nativeMode,
            mode
        )

        return nativeMode
    }

    override fun createOverlay(mode: NativeIdCapture): NativeIdCaptureOverlay {
        val overlay = helper.createOverlay(
            cache.require(
                NativeIdCapture::class,
                null,
                mode
            ) as IdCapture
        )
        // Storing the native overlay makes it resolvable by `updateOverlayFromJson` and
        // `changeOverlayAddedToView`.
        val nativeOverlay = overlay.nativeIdCaptureOverlay
        cache.put(
            NativeIdCaptureOverlay::class,
            null,
            nativeOverlay,
            overlay
        )
        return nativeOverlay
    }

    override fun createRecommendedCameraSettings(): NativeCameraSettings =
        CoreNativeTypeFactory.toNativeCameraSettings(
            helper.createRecommendedCameraSettings()
        )

    override fun createSettings(): NativeIdCaptureSettings {
        // Stores the mapping in both directions, so `createMode` and `applySettings` can later
        // resolve the native settings they receive.
        val settings = helper.createSettings().also {
            cache.put(
                IdCaptureSettings::class,
                null,
                it,
                it.getNativeSettings()
            )
        }
        val nativeSettings = settings.getNativeSettings()
        cache.put(
            NativeIdCaptureSettings::class,
            null,
            nativeSettings,
            settings
        )
        return nativeSettings
    }

    override fun updateModeFromJson(mode: NativeIdCapture, json: NativeJsonValue) {
        // The JSON wrapper is cached by the native JSON object, so a repeated native value maps to
        // the same `JsonValue`.
        helper.updateModeFromJson(
            cache.require(
                NativeIdCapture::class,
                null,
                mode
            ) as IdCapture,
            cache.getOrPut(NativeJsonValue::class, null, json) {
                CoreNativeTypeFactory.toJsonValue(json)
            }
        )
    }

    override fun updateOverlayFromJson(overlay: NativeIdCaptureOverlay, json: NativeJsonValue) {
        // The overlay must have come from `createOverlay`. Otherwise `require` has no entry to
        // return.
        helper.updateOverlayFromJson(
            cache.require(
                NativeIdCaptureOverlay::class,
                null,
                overlay
            ) as IdCaptureOverlay,
            cache.getOrPut(NativeJsonValue::class, null, json) {
                CoreNativeTypeFactory.toJsonValue(json)
            }
        )
    }
}
