/*
 * Prepares the ID module's native side before use, registering its license text and loading the
 * core libraries before the two ID libraries.
 */
package com.belritra.datacapture.id.internal.sdk.init

import android.content.Context
import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.init.LibraryLoaderInternal
import com.belritra.datacapture.core.internal.sdk.license.LicenseTextProvider
import com.belritra.datacapture.id.internal.sdk.license.IdLicenseTextProvider

internal object IdLibraryLoader {
    @JvmStatic
    fun loadLibraries(context: Context) {
        LicenseTextProvider.register(IdLicenseTextProvider())
        CoreLibraryLoader.load(context)
        // The core loader runs first, so the ID libraries are loaded only after the core ones.
        LibraryLoaderInternal.create(context).load("sdc-id", "sdc-idtext")
    }
}
