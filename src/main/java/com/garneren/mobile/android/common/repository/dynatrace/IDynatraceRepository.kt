package com.garneren.mobile.android.common.repository.dynatrace

/**
 * Interface defining the contract for Dynatrace operations.
 * Allows easy implementation of different repositories for Dynatrace interactions.
 */
interface IDynatraceRepository {
    /**
     * Reports a caught exception to Dynatrace for monitoring.
     *
     * @param errorName The name of the exception.
     * @param e The exception to report.
     */
    fun reportException(errorName: String, e: Exception)

    /**
     * Reports an error to Dynatrace for monitoring.
     *
     * @param errorName The name of the error.
     * @param errorCode The error code associated with the error.
     */
    fun reportErrorCode(errorName: String, errorCode: Int)
}
