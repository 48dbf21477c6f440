// Stand-in for the data-capture SDK's native JSON value handed between the Kotlin layer and the
// engine; it keeps the JSON text.
package com.belritra.datacapture.core.internal.sdk.json

class NativeJsonValue private constructor(val jsonString: String) {
    companion object {
        @JvmStatic
        fun fromString(json: String): NativeJsonValue = NativeJsonValue(json)
    }
}
