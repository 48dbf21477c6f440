// Stand-in for the data-capture SDK's holder of the application context, set when the SDK's
// libraries are loaded at start-up (CoreLibraryLoader).
package com.belritra.datacapture.core.internal.sdk

import android.app.Application
import android.content.Context

object AppAndroidEnvironment {
    private var context: Context? = null

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getApplicationContext(): Context =
        checkNotNull(context) { "The data capture SDK has not been initialized." }

    val application: Application
        get() = getApplicationContext() as Application
}
