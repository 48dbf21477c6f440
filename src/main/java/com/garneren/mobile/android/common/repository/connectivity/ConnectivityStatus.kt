package com.garneren.mobile.android.common.repository.connectivity

/**
 * List of possible status for connectivity.
 */
enum class ConnectivityStatus {
    /**
     * There is no internet connectivity
     */
    NoConnection,

    /**
     * The internet connectivity is too slow.
     */
    LowSpeed,

    /**
     * There is no warning for connectivity.
     */
    NoWarning
}
