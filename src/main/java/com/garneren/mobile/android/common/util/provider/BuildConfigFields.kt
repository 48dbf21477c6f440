/*
 * Groups build type, version, application ID and manufacturer into one value.
 */
package com.garneren.mobile.android.common.util.provider

data class BuildConfigFields(
    val buildType: String,
    val versionCode: Int,
    val versionName: String,
    val applicationId: String,
    val manufacturer: String,
)
