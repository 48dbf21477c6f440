/*
 * Supplies the shared build fields as fixed literals (build type, version code and name,
 * application id), and only the manufacturer is read from the device on each get call.
 */
package com.tornetec.android.totoro.util

import android.os.Build

import com.garneren.mobile.android.common.util.provider.BuildConfigFields
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider

class ApplicationBuildConfigFieldsProvider : BuildConfigFieldsProvider {
    override fun get(): BuildConfigFields =
        BuildConfigFields(
            buildType = "release",
            versionCode = 70625,
            versionName = "16.11.0",
            applicationId = "com.garneren.mobile.android.gomobile.klm",
            manufacturer = Build.MANUFACTURER,
        )
}
