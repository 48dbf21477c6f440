// Stand-in for the data-capture SDK's Feedback: an optional vibration and an optional sound,
// emitted together.
package com.belritra.datacapture.core.common.feedback

import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

class Feedback(val vibration: Vibration?, val sound: Sound?) {
    private var loaded = false

    fun load() {
        loaded = true
    }

    fun emit() {
        if (vibration == null && sound == null) return
        val context = AppAndroidEnvironment.getApplicationContext()
        vibration?.vibrate(context)
        sound?.play(context)
    }

    fun release() {
        sound?.release()
        loaded = false
    }
}
