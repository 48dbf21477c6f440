/*
 * Adapts two callbacks to a SensorEventListener, one for accuracy changes and one for new
 * readings. Each is wrapped in its own try block, so a throwable from one goes to llLogFailure and
 * does not affect later calls to either.
 */
package com.dorvomex.sdk.llprivate

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

class LLFaultTolerantSensorEventListener(
    val llFaultTolerantOnAccuracyChanged: (sensor: Sensor?, accuracy: Int) -> Unit,
    val llFaultTolerantOnSensorChanged: (event: SensorEvent?) -> Unit
) : SensorEventListener {

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        try {
            llFaultTolerantOnAccuracyChanged.invoke(sensor, accuracy)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        try {
            llFaultTolerantOnSensorChanged.invoke(event)
        } catch (e: Throwable) {
            llLogFailure(e)
        }
    }
}
