package com.oblanor.presentation.utils

import android.content.res.Resources
import android.os.Build

/**
 * Device facts and fixed labels the form adds to its feedback and metrics.
 */
object UtilsModule {
    /** A random label of [length] letters and digits (the form's feedback and customer ids). */
    fun getLabel(length: Int): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..length).map { chars.random() }.joinToString("")
    }

    fun getViewport(): String {
        val metrics = Resources.getSystem().displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    fun getUserAgent(sdkVersion: String): String =
        "Oblanor Android SDK $sdkVersion (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"

    fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"
}
