package com.oblanor.presentation.utils

import android.content.res.Resources
import android.os.Build

/**
 * Device facts and fixed labels the form adds to its feedback and metrics.
 */
object UtilsModule {
    /** 10: the cancel label, 20: the finish label. */
    fun getLabel(code: Int): String = when (code) {
        10 -> "Cancel"
        20 -> "Finish"
        else -> ""
    }

    fun getViewport(): String {
        val metrics = Resources.getSystem().displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    fun getUserAgent(sdkVersion: String): String =
        "Oblanor Android SDK $sdkVersion (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"

    fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}"
}
