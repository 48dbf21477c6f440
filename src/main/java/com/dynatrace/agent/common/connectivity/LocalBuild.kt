package com.dynatrace.agent.common.connectivity

import android.os.Build

/**
 * Abstraction for reading platform build values that would otherwise require direct [android.os.Build] access.
 */
internal object LocalBuild {
    /**
     * Each property reads Build on every access; nothing is cached.
     */
    val manufacturer: String get() = Build.MANUFACTURER
    val model: String get() = Build.MODEL
    val releaseVersion: String get() = Build.VERSION.RELEASE
    /**
     * Nullable because Build.TAGS may be null.
     */
    val tags: String? get() = Build.TAGS
    val sdkInt: Int get() = Build.VERSION.SDK_INT
}
