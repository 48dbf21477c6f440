package com.garneren.mobile.android.travelapi.common.tools

/**
 * Interface to plug the Logger of your choice
 */
interface IComponentLogger {
    /**
     * Log information
     */
    fun log(throwable: Throwable? = null, message: String? = null, vararg args: Any)
}
