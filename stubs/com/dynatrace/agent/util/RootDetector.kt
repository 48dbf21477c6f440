// Stand-in for the monitoring SDK's RootDetector: whether the device looks rooted.
package com.dynatrace.agent.util

import android.content.Context
import android.os.Build
import java.io.File

internal object RootDetector {
    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su")

    fun isDeviceRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
}
