// Stand-in for the data-capture SDK's Sound: the sound part of a feedback.
package com.belritra.datacapture.core.common.feedback

import android.content.Context

abstract class Sound {
    abstract fun play(context: Context)

    open fun release() {}
}
