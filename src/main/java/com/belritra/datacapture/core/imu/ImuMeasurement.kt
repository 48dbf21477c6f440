/*
 * Pairs a measurement type with a three-component value and a timestamp; toNativeMeasurement
 * copies the x, y and z values plus the timestamp, and the type is exposed only through getType.
 */
package com.belritra.datacapture.core.imu

import com.belritra.datacapture.core.internal.sdk.capture.NativeInertialMeasurementAndroid
import com.belritra.datacapture.core.internal.sdk.capture.NativeInertialMeasurementType

internal class ImuMeasurement(
    private val type: NativeInertialMeasurementType,
    private val value: FloatArray,
    private val timestamp: Long
) {
    fun getType() = type

    fun toNativeMeasurement() = NativeInertialMeasurementAndroid(
        value[0],
        value[1],
        value[2],
        timestamp
    )
}
