// Stand-in for the data-capture SDK's native open-source licence notices of the ID module; the
// native library that holds the text is not part of this build.
package com.belritra.datacapture.id.internal.module.capture

object NativeIdOpenSourceSoftwareLicenseInfo {
    @JvmStatic
    fun getLicenseText(): String = ""
}
