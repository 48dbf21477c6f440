/*
 * Supplies the ID module's open source license text under a fixed id, reading the text from native
 * code on each access.
 */
package com.belritra.datacapture.id.internal.sdk.license

import com.belritra.datacapture.core.internal.sdk.license.ModuleLicenseTextProvider
import com.belritra.datacapture.id.internal.module.capture.NativeIdOpenSourceSoftwareLicenseInfo

internal class IdLicenseTextProvider : ModuleLicenseTextProvider {

    override val id: String = "Id-Module"

    override val licenseText: String
        get() = NativeIdOpenSourceSoftwareLicenseInfo.getLicenseText()
}
