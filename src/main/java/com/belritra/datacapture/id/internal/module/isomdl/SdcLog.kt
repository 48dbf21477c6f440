/*
 * Maps debug, warn and error messages to their android.util.Log priority levels, and routes each
 * through a single private emit method.
 */
package com.belritra.datacapture.id.internal.module.isomdl

import android.util.Log

internal object SdcLog {
    fun debug(message: String) {
        emit(Log.DEBUG, message)
    }

    fun warn(message: String) {
        emit(Log.WARN, message)
    }

    fun error(message: String) {
        emit(Log.ERROR, message)
    }

    // Intentionally a no-op.
    @Suppress("UNUSED_PARAMETER")
    private fun emit(level: Int, message: String) {
    }
}
