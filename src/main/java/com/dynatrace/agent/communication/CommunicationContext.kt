/*
 * Groups a wait duration, a communication state and an optional server data update into one
 * immutable value.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.communication.api.ServerDataUpdate
import kotlin.time.Duration

data class CommunicationContext(
    val waitingTime: Duration,
    val commState: CommunicationState,
    val serverData: ServerDataUpdate?,
)
