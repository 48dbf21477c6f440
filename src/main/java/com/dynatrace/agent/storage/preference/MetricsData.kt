/*
 * Carries one snapshot of device, location, OS, app and session values as an immutable data class,
 * so changed snapshots come from copy.
 */
package com.dynatrace.agent.storage.preference

import com.dynatrace.agent.metrics.AppVersion

/**
 * When a field is not given, integer device fields are -1, nullable fields are null and the id and
 * type strings are empty.
 */
data class MetricsData(
    val deviceScreenWidth: Int = -1,
    val deviceScreenHeight: Int = -1,
    val deviceOrientation: Int = -1,
    val deviceBatteryLevel: Int = -1,
    val locationLatitude: Double? = null,
    val locationLongitude: Double? = null,
    val deviceManufacturer: String? = null,
    val deviceModelIdentifier: String? = null,
    val deviceIsRooted: Boolean = false,
    val osName: String = "Android",
    val osVersion: String? = null,
    val bundle: String? = null,
    val appVersion: AppVersion? = null,
    val instanceId: String = "",
    val sessionId: String = "",
    val networkType: String = "",
    val crashReportingOptIn: Boolean = false,
    val sessionActive: Boolean = false
)
