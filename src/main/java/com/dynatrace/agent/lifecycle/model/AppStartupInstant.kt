/*
 * Pairs a startup milestone type with the time it was recorded.
 */
package com.dynatrace.agent.lifecycle.model

internal data class AppStartupInstant(val type: AppStartupInstantType, val time: Long)
