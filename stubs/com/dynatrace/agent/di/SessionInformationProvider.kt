// Stand-in for the monitoring SDK's SessionInformationProvider: hands out the current session's information.
package com.dynatrace.agent.di

import com.dynatrace.agent.metrics.SessionInformationMetrics

fun interface SessionInformationProvider {
    fun getSessionInformation(): SessionInformationMetrics
}
