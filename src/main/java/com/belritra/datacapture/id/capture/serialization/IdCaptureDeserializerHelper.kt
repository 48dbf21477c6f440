/*
 * Defines the callbacks that the native ID capture deserializer uses, through
 * `IdCaptureDeserializerHelperReversedAdapter`, to build and update Kotlin objects. The adapter
 * turns each native argument into its Kotlin counterpart before calling these methods. The adapter
 * can only resolve a native mode or settings object if it was registered earlier by `createMode`
 * or `createSettings`.
 */
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.capture.serialization.DataCaptureDeserializerHelper
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay
import com.belritra.datacapture.tools.internal.sdk.ProxyCacheResult
import com.belritra.datacapture.tools.internal.sdk.ProxyFunction
import com.belritra.datacapture.tools.internal.sdk.ProxyReversedAdapter

@ProxyReversedAdapter
internal interface IdCaptureDeserializerHelper : DataCaptureDeserializerHelper {
    /**
     * The adapter stores the returned mode both ways in its cache. That lets later calls that
     * carry the native capture, such as `createOverlay` and `applySettings`, resolve it.
     */
    @ProxyCacheResult
    @ProxyFunction
    fun createMode(dataCaptureContext: DataCaptureContext, settings: IdCaptureSettings): IdCapture

    @ProxyFunction
    fun updateOverlayFromJson(overlay: IdCaptureOverlay, jsonValue: JsonValue)

    @ProxyFunction
    fun createRecommendedCameraSettings(): CameraSettings

    @ProxyFunction
    fun applySettings(mode: IdCapture, settings: IdCaptureSettings)

    @ProxyFunction
    fun changeOverlayAddedToView(
        overlay: IdCaptureOverlay,
        view: DataCaptureView,
        addedToView: Boolean
    )

    /**
     * Settings must come from this method before `createMode` runs, because the adapter looks up
     * the settings argument in its cache.
     */
    @ProxyCacheResult
    @ProxyFunction
    fun createSettings(): IdCaptureSettings

    @ProxyFunction
    fun updateModeFromJson(idCapture: IdCapture, jsonValue: JsonValue)

    @ProxyFunction
    fun createOverlay(mode: IdCapture): IdCaptureOverlay

}
