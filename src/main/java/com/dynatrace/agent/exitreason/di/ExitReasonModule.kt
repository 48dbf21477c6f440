/*
 * Builds an ExitReasonProcessor from the values this module was constructed with, passing each one
 * through unchanged and adding a new ExitReasonConverter. The timeout defaults to 540000
 * milliseconds unless the caller supplies another value.
 */
package com.dynatrace.agent.exitreason.di

import android.content.Context
import com.dynatrace.agent.RumEventDispatcher
import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.exitreason.ExitReasonProcessor
import com.dynatrace.agent.exitreason.convertor.ExitReasonConverter
import com.dynatrace.agent.metrics.MetricsRepository
import com.dynatrace.agent.storage.preference.DataStoreExitReasonTimestampDataSource

internal class ExitReasonModule(
    private val context: Context,
    private val timeProvider: TimeProvider,
    private val timeoutMillis: Long = 540000, // 9 minutes
    private val rumEventDispatcher: RumEventDispatcher,
    private val sessionInformationProvider: SessionInformationProvider,
    private val metricsRepository: MetricsRepository,
    private val exitReasonTimestampDataSource: DataStoreExitReasonTimestampDataSource,
    private val trackingEnabled: Boolean,
    private val reportingEnabled: Boolean,
) {
    /**
     * Every call returns a new processor with its own new converter; nothing is cached. The
     * context, dispatcher, data source and other dependencies are shared by all processors created
     * from the same module.
     */
    fun createProcessor(): ExitReasonProcessor =
        ExitReasonProcessor(
            exitReasonConverter = ExitReasonConverter(),
            exitReasonTimestampDataSource = exitReasonTimestampDataSource,
            timeProvider = timeProvider,
            timeoutMillis = timeoutMillis,
            context = context,
            rumEventDispatcher = rumEventDispatcher,
            sessionInformationProvider = sessionInformationProvider,
            metricsRepository = metricsRepository,
            trackingEnabled = trackingEnabled,
            reportingEnabled = reportingEnabled,
        )
}
