package com.dynatrace.agent.metrics

/**
 * representation of versionCode and versionName
 */
internal data class AppVersion(
    val versionCode: Long,
    val versionName: String?,
)
