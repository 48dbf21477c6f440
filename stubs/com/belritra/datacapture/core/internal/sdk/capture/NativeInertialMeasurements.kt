// Stand-in for the data-capture SDK's native motion-sensor samples handed to the engine.
package com.belritra.datacapture.core.internal.sdk.capture

enum class NativeInertialMeasurementType {
    ACCELEROMETER,
    GYROSCOPE,
    GRAVITY,
}

data class NativeInertialMeasurementAndroid(val x: Float, val y: Float, val z: Float, val timestamp: Long)

data class NativeImuDataRotationVectorAndroid(
    val scalar: Float,
    val x: Float,
    val y: Float,
    val z: Float,
    val timestamp: Long,
)
