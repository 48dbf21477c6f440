// Stand-in for the data-capture SDK's library loaders. The SDK's native libraries are not part of
// this build, so nothing is loaded; loading the core records the application context.
package com.belritra.datacapture.core.internal.sdk.init

import android.content.Context
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

object CoreLibraryLoader {
    @JvmStatic
    fun load(context: Context) {
        AppAndroidEnvironment.init(context)
    }
}

class LibraryLoaderInternal private constructor(private val context: Context) {
    fun load(vararg libraries: String) {}

    companion object {
        @JvmStatic
        fun create(context: Context): LibraryLoaderInternal = LibraryLoaderInternal(context)
    }
}
