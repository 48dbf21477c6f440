package com.garneren.mobile.android.travelapi.flyingblue.internal.utils

/**
 * Interface used to log errors
 */
interface IFlyingBlueLogger {
    /**
     * Receives exceptions to record. It has no way to change or stop them.
     */
    fun logException(exception: Exception)
}
