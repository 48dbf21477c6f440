package com.oblanor.presentation.utils.log

/**
 * Whether the SDK writes its debug log (switched on by Oblanor.initialise(enableLogging = true)).
 */
object LoggingBridge {
    var isLoggingEnabled: Boolean = false
        private set

    fun enableLogging() {
        isLoggingEnabled = true
    }
}
