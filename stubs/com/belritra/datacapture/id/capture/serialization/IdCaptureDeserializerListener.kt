// Stand-in for the data-capture SDK's IdCaptureDeserializerListener: told when the deserializer
// has built a mode, its settings or its overlay from JSON, and when it has updated them.
package com.belritra.datacapture.id.capture.serialization

import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.id.capture.IdCapture
import com.belritra.datacapture.id.capture.IdCaptureSettings
import com.belritra.datacapture.id.ui.overlay.IdCaptureOverlay

internal interface IdCaptureDeserializerListener {
    fun onModeDeserialized(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue)

    fun onModeUpdated(deserializer: IdCaptureDeserializer, mode: IdCapture, json: JsonValue)

    fun onSettingsDeserialized(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue)

    fun onSettingsUpdated(deserializer: IdCaptureDeserializer, settings: IdCaptureSettings, json: JsonValue)

    fun onOverlayDeserialized(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue)

    fun onOverlayUpdated(deserializer: IdCaptureDeserializer, overlay: IdCaptureOverlay, json: JsonValue)
}
