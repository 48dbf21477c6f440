// Stand-in for the data-capture SDK's native ID capture deserializer. The JSON parsing is native
// and not part of this build: this keeps the helper and listener the Kotlin side hands it.
package com.belritra.datacapture.id.internal.module.serialization

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer
import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay

class NativeIdCaptureDeserializer private constructor(val helper: NativeIdCaptureDeserializerHelper) {
    private val modeDeserializer = NativeDataCaptureModeDeserializer(this)

    var listener: NativeIdCaptureDeserializerListener? = null
        private set

    fun setListener(listener: NativeIdCaptureDeserializerListener?) {
        this.listener = listener
    }

    fun asDataCaptureModeDeserializer(): NativeDataCaptureModeDeserializer = modeDeserializer

    companion object {
        @JvmStatic
        fun create(helper: NativeIdCaptureDeserializerHelper): NativeIdCaptureDeserializer =
            NativeIdCaptureDeserializer(helper)
    }
}

abstract class NativeIdCaptureDeserializerHelper {
    abstract fun applySettings(mode: NativeIdCapture, settings: NativeIdCaptureSettings)

    abstract fun changeOverlayAddedToView(overlay: NativeIdCaptureOverlay, view: NativeDataCaptureView, addedToView: Boolean)

    abstract fun createMode(context: NativeDataCaptureContext, settings: NativeIdCaptureSettings): NativeIdCapture

    abstract fun createOverlay(mode: NativeIdCapture): NativeIdCaptureOverlay

    abstract fun createRecommendedCameraSettings(): NativeCameraSettings

    abstract fun createSettings(): NativeIdCaptureSettings

    abstract fun updateModeFromJson(mode: NativeIdCapture, json: NativeJsonValue)

    abstract fun updateOverlayFromJson(overlay: NativeIdCaptureOverlay, json: NativeJsonValue)
}

abstract class NativeIdCaptureDeserializerListener {
    abstract fun onModeDeserializationStarted(deserializer: NativeIdCaptureDeserializer, mode: NativeIdCapture, json: NativeJsonValue)

    abstract fun onModeDeserializationFinished(deserializer: NativeIdCaptureDeserializer, mode: NativeIdCapture, json: NativeJsonValue)

    abstract fun onOverlayDeserializationStarted(deserializer: NativeIdCaptureDeserializer, overlay: NativeIdCaptureOverlay, json: NativeJsonValue)

    abstract fun onOverlayDeserializationFinished(deserializer: NativeIdCaptureDeserializer, overlay: NativeIdCaptureOverlay, json: NativeJsonValue)

    abstract fun onSettingsDeserializationStarted(deserializer: NativeIdCaptureDeserializer, settings: NativeIdCaptureSettings, json: NativeJsonValue)

    abstract fun onSettingsDeserializationFinished(deserializer: NativeIdCaptureDeserializer, settings: NativeIdCaptureSettings, json: NativeJsonValue)
}
