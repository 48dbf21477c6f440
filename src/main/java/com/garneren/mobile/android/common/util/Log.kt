/*
 * Gathers static logging entry points by severity and by form: plain message, message with cause,
 * or bare throwable.
 */
package com.garneren.mobile.android.common.util

// Logging is disabled: every method accepts its arguments and does nothing.
object Log {

    @JvmStatic
    fun logInfo(caller: Any, message: String?) {
    }

    @JvmStatic
    fun logDebug(caller: Any, message: String?) {
    }

    @JvmStatic
    fun logErrorWithCause(caller: Any, message: String?, throwable: Throwable?) {
    }

    @JvmStatic
    fun logException(caller: Any, throwable: Throwable?) {
    }

    @JvmStatic
    fun logWarning(caller: Any, message: String?) {
    }

    @JvmStatic
    fun logWarningWithCause(caller: Any, message: String?, throwable: Throwable?) {
    }

    @JvmStatic
    fun logThrowable(caller: Any, throwable: Throwable?) {
    }
}
