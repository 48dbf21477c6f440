package com.garneren.mobile.android.common.util.helper

import android.os.Build

/**
 * Utility object that provides a short description of the OS and API level.
 */
public object DeviceOsInfoProvider {

    /**
     * Built once on first access, then reused for the life of the process.
     */
    @get:JvmName("lazyOsInfo")
    private val osInfo: String by lazy { buildOsInfo() }

    private fun buildOsInfo(): String = buildString {
        // Produces "Android <release> API <sdk level>".
        append("Android ")
        append(Build.VERSION.RELEASE)
        append(" API ")
        append(Build.VERSION.SDK_INT)
    }

    public fun getOsInfo(): String = osInfo
}
