/*
 * Android sensor listener that forwards each event to ImuDataCollector.handleSensorEvent while
 * holding the collector weakly.
 */
package com.belritra.datacapture.core.imu

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import java.lang.ref.WeakReference

internal class ImuSensorEventListener(owner: ImuDataCollector) :
    SensorEventListener {
    private val owner: WeakReference<ImuDataCollector> = WeakReference(owner)

    override fun onSensorChanged(event: SensorEvent) {
        // Once the collector has been garbage collected, events are silently dropped.
        val target = owner.get() ?: return
        ImuDataCollector.handleSensorEvent(target, event)
    }

    /* No op */
    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
