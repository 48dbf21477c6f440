// Stand-in for the monitoring SDK's ExitReasonProcessor: holds what it needs to report why the app's last process ended.
package com.dynatrace.agent.exitreason

import android.content.Context
import com.dynatrace.agent.RumEventDispatcher
import com.dynatrace.agent.common.time.TimeProvider
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.exitreason.convertor.ExitReasonConverter
import com.dynatrace.agent.metrics.MetricsRepository
import com.dynatrace.agent.storage.preference.DataStoreExitReasonTimestampDataSource

internal class ExitReasonProcessor(
    val exitReasonConverter: ExitReasonConverter,
    val exitReasonTimestampDataSource: DataStoreExitReasonTimestampDataSource,
    val timeProvider: TimeProvider,
    val timeoutMillis: Long,
    val context: Context,
    val rumEventDispatcher: RumEventDispatcher,
    val sessionInformationProvider: SessionInformationProvider,
    val metricsRepository: MetricsRepository,
    val trackingEnabled: Boolean,
    val reportingEnabled: Boolean,
)
