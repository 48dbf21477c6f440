// Stand-in for the data-capture SDK's Vibration: the vibration part of a feedback.
package com.belritra.datacapture.core.common.feedback

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

open class Vibration {
    open fun vibrate(context: Context) {
        context.getSystemService(Vibrator::class.java)
            ?.vibrate(VibrationEffect.createOneShot(DEFAULT_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    companion object {
        private const val DEFAULT_DURATION_MS = 100L

        @JvmStatic
        fun defaultVibration(): Vibration = Vibration()
    }
}
