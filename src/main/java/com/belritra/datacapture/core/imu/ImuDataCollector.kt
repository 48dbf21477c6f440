/*
 * Collects accelerometer, gyroscope, gravity and game rotation vector readings and forwards them
 * to a Listener. On construction it looks up the default sensor of each type, skipping any the
 * device lacks, and creates an event listener that holds the collector only weakly. Events reach
 * handleSensorEvent, which turns three-axis readings into ImuMeasurement and rotation readings
 * into ImuRotationMeasurement, each stamped with the event's timestamp.
 */
package com.belritra.datacapture.core.imu

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.capture.NativeInertialMeasurementType

internal class ImuDataCollector(
    private val listener: Listener
) {
    /**
     * The three-axis sensors go to onMeasurement, and the game rotation vector goes to
     * onRotationMeasurement.
     */
    interface Listener {
        fun onMeasurement(measurement: ImuMeasurement)

        fun onRotationMeasurement(measurement: ImuRotationMeasurement)
    }

    companion object {
        @JvmStatic
        fun handleSensorEvent(owner: ImuDataCollector, event: SensorEvent): Unit = with(owner) {
            val timestamp = event.timestamp

            when (event.sensor.type) {
                // Converted to g with the sign flipped, so a reading of 9.81 m/s² becomes -1.0.
                Sensor.TYPE_ACCELEROMETER -> {
                    listener.onMeasurement(
                        ImuMeasurement(
                            NativeInertialMeasurementType.ACCELEROMETER,
                            event.values.value(inG = true),
                            timestamp
                        )
                    )
                }
                // Gyroscope readings pass through unscaled.
                Sensor.TYPE_GYROSCOPE -> {
                    listener.onMeasurement(
                        ImuMeasurement(
                            NativeInertialMeasurementType.GYROSCOPE,
                            event.values.value(),
                            timestamp
                        )
                    )
                }
                Sensor.TYPE_GRAVITY -> {
                    listener.onMeasurement(
                        ImuMeasurement(
                            NativeInertialMeasurementType.GRAVITY,
                            event.values.value(inG = true),
                            timestamp
                        )
                    )
                }
                // Index 3 is read here, so the event must supply at least four values.
                Sensor.TYPE_GAME_ROTATION_VECTOR -> {
                    // Scalar component first, then x, y and z
                    listener.onRotationMeasurement(
                        ImuRotationMeasurement(
                            floatArrayOf(
                                event.values[3],
                                event.values[0],
                                event.values[1],
                                event.values[2]
                            ),
                            timestamp
                        )
                    )
                }
                else -> {
                    /* Ignore */
                }
            }
        }
    }

    /**
     * If the service is unavailable this is null, and sensors then ends up empty.
     */
    private val sensorManager: SensorManager? =
        AppAndroidEnvironment.application.getSystemService(SensorManager::class.java)
    /**
     * Keeps only the types that have a default sensor on the device, so a missing gyroscope, for
     * example, just shortens the list.
     */
    private val sensors: List<Sensor> = sensorManager
        ?.let { manager ->
            listOf(
                Sensor.TYPE_ACCELEROMETER,
                Sensor.TYPE_GYROSCOPE,
                Sensor.TYPE_GRAVITY,
                Sensor.TYPE_GAME_ROTATION_VECTOR
            ).mapNotNull { type -> manager.getDefaultSensor(type) }
        } ?: listOf<Sensor>()

    /**
     * Holds the collector through a weak reference, so the sensor listener alone does not keep the
     * collector reachable.
     */
    private val sensorEventListener = ImuSensorEventListener(this)
}

// Copies the x, y and z components; with inG, divides them by -9.81 to express them in g.
private fun FloatArray.value(inG: Boolean = false): FloatArray {
    val value = FloatArray(3) { this[it] }
    return if (inG) FloatArray(3) { value[it] / -9.81f } else value
}
