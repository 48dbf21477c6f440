/*
 * Maps the CameraSettings "api" property to a native camera API: 1 and 2 select CAMERA1 and
 * CAMERA2, anything else gives null.
 */
package com.belritra.datacapture.core.source

import com.belritra.datacapture.core.internal.module.source.NativeCameraApi

internal fun CameraSettings.toNativeCameraApi(): NativeCameraApi? =
    when (getProperty("api")) {
        1 -> NativeCameraApi.CAMERA1
        2 -> NativeCameraApi.CAMERA2
        else -> null
    }
