package com.dynatrace.agent.metrics

/**
 * representation of versionCode and versionName
 */
data class AppVersion(
    val versionCode: Long,
    val versionName: String?,
)
