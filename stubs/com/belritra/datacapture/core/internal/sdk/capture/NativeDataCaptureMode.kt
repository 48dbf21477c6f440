// Stand-in for the data-capture SDK's native data capture mode handle: its owner, and what the
// owner does when its context's licence is refused.
package com.belritra.datacapture.core.internal.sdk.capture

class NativeDataCaptureMode(val owner: Any, private val licenseRefused: (String) -> Unit = {}) {
    fun onLicenseRefused(error: String) = licenseRefused(error)
}
