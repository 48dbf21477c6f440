/*
 * Carries a four-component rotation, scalar first as built by ImuDataCollector, plus a timestamp,
 * and copies all four components in order into the native rotation vector.
 */
package com.belritra.datacapture.core.imu

import com.belritra.datacapture.core.internal.sdk.capture.NativeImuDataRotationVectorAndroid

internal class ImuRotationMeasurement(
    private val value: FloatArray,
    private val timestamp: Long
) {
    fun toNativeRotationVector() = NativeImuDataRotationVectorAndroid(
        value[0],
        value[1],
        value[2],
        value[3],
        timestamp
    )
}
