package com.garneren.mobile.android.cul.afpress

/**
 * An interface class to check whether the AFPlay app is installed or not.
 */
interface IAFPlayRepository {
    /**
     * True when the AFPlay service was resolved on this device.
     */
    val isAvailable: Boolean
}
