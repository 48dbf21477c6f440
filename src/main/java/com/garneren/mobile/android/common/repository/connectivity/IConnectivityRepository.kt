package com.garneren.mobile.android.common.repository.connectivity

import kotlinx.coroutines.flow.StateFlow

/**
 * Interface that defines methods for connectivity repository implementation.
 */
interface IConnectivityRepository {
    /**
     * Starts at NoWarning. As a StateFlow it keeps only the latest value and never re-emits an
     * equal one.
     */
    val statusFlow: StateFlow<ConnectivityStatus>

    /**
     * Suppresses the given status: the flow goes back to NoWarning and the same
     * status is not emitted again for a limited amount of time.
     *
     * @param status : the status to suppress.
     */
    fun overrideStatus(status: ConnectivityStatus)

    /**
     * Close all listeners on connectivity repository here.
     */
    fun close()
}
