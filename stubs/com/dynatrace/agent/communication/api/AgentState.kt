// Stand-in for the monitoring SDK's AgentState: whether the server lets the agent capture.
package com.dynatrace.agent.communication.api

sealed class AgentState {
    data class Enabled(val isPriority: Boolean) : AgentState()

    object Disabled : AgentState()
}
