/*
 * An immutable bundle of agent settings: identifiers, the beacon endpoint, an on/off switch for
 * each monitoring feature, an event throttling limit and the instrumentation flavor.
 */
package com.dynatrace.agent

import com.dynatrace.agent.common.InstrumentationFlavor

data class OneAgentConfiguration(
    val version: String,
    val applicationId: String,
    val beaconUrl: String,
    val applicationMonitoring: Boolean,
    val activityMonitoring: Boolean,
    val nativeCrashReporting: Boolean,
    val anrReporting: Boolean,
    val eventThrottlingLimit: Int,
    val instrumentationFlavor: InstrumentationFlavor,
)
