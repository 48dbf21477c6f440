/*
 * Queries the package manager for device features; hasCamera is true when any camera exists.
 */
package com.garneren.mobile.android.common.util.provider

import android.app.Application
import android.content.pm.PackageManager

class SystemFeatureProvider(private val application: Application) {
    fun hasCamera(): Boolean = application.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
