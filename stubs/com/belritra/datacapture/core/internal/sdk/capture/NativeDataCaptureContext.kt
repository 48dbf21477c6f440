// Stand-in for the data-capture SDK's native data capture context, which holds the licence and
// runs the modes on the frames of its frame source. The vendor's licence server cannot be had:
// its stand-in here refuses every key, so no licence is valid and no mode reports results.
package com.belritra.datacapture.core.internal.sdk.capture

class NativeDataCaptureContext private constructor(val licenseKey: String) {
    val isLicenseValid: Boolean = false

    val licenseError: String = "The licence key was refused by the licence server."

    companion object {
        @JvmStatic
        fun create(licenseKey: String): NativeDataCaptureContext = NativeDataCaptureContext(licenseKey)
    }
}
