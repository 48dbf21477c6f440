// Stand-in for the data-capture SDK's DataCaptureMode: a capture mode added to a context.
package com.belritra.datacapture.core.capture

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode

interface DataCaptureMode {
    var context: DataCaptureContext?

    val nativeMode: NativeDataCaptureMode
}
