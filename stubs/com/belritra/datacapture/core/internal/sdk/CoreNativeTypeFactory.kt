// Stand-in for the data-capture SDK's converters between native values and public types.
package com.belritra.datacapture.core.internal.sdk

import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush
import com.belritra.datacapture.core.json.JsonValue
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.style.Brush

object CoreNativeTypeFactory {
    @JvmStatic
    fun toBrush(source: NativeBrush): Brush = Brush(source.fillColor, source.strokeColor, source.strokeWidth)

    @JvmStatic
    fun toNativeBrush(source: Brush): NativeBrush =
        NativeBrush(source.fillColor, source.strokeColor, source.strokeWidth)

    @JvmStatic
    fun convertJsonValue(source: NativeJsonValue): JsonValue = JsonValue(source.jsonString)

    @JvmStatic
    fun toJsonValue(source: NativeJsonValue): JsonValue = convertJsonValue(source)

    @JvmStatic
    fun toNativeCameraSettings(source: CameraSettings): NativeCameraSettings = NativeCameraSettings(source)

    @JvmStatic
    fun toDataCaptureContext(source: NativeDataCaptureContext): DataCaptureContext = DataCaptureContext.wrap(source)
}
