// Stand-in for the monitoring SDK's DynamicConfigDataSource: the agent state last received, kept in memory.
package com.dynatrace.agent.storage.memory

import com.dynatrace.agent.communication.api.AgentState

class DynamicConfigDataSource {
    @Volatile
    var agentState: AgentState? = null
        private set

    fun setAgentState(state: AgentState) {
        agentState = state
    }
}
