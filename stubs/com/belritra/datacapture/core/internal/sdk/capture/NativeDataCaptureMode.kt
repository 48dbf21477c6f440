// Stand-in for the data-capture SDK's native data capture mode handle.
package com.belritra.datacapture.core.internal.sdk.capture

class NativeDataCaptureMode(val owner: Any)
