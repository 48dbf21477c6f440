package com.garneren.mobile.android.common.repository.dynatrace

import com.dynatrace.android.agent.DTXAction
import com.dynatrace.android.agent.Dynatrace

/**
 * A repository class that provides an interface for interacting with Dynatrace.
 * Implements the IDynatraceRepository interface to ensure it follows the defined contract.
 *
 * @property actions A map of Dynatrace actions keyed by action name.
 */
class DynatraceRepository : IDynatraceRepository {

    /**
     * A map of Dynatrace actions.
     * Keys are action names, and values are DTXAction instances.
     */
    private val actions = mutableMapOf<String, DTXAction>()

    /**
     * Reports a custom error code to Dynatrace.
     * @param errorName The name of the error (e.g., "PaymentFailed").
     * @param errorCode The numeric error code (e.g., 400 for bad request).
     */
    override fun reportErrorCode(errorName: String, errorCode: Int) {
        Dynatrace.reportError(errorName, errorCode)
    }

    /**
     * Reports a caught exception to Dynatrace for monitoring.
     *
     * @param errorName The name of the exception.
     * @param e The exception to report.
     */
    override fun reportException(errorName: String, e: java.lang.Exception) {
        Dynatrace.reportError(errorName, e)
    }
}
