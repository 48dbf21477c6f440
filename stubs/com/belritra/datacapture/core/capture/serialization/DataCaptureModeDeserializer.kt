// Stand-in for the data-capture SDK's DataCaptureModeDeserializer: a mode's JSON deserializer,
// as handed to the context's deserializer.
package com.belritra.datacapture.core.capture.serialization

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer

interface DataCaptureModeDeserializer {
    fun getDataCaptureModeDeserializer(): NativeDataCaptureModeDeserializer
}

interface DataCaptureDeserializerHelper
