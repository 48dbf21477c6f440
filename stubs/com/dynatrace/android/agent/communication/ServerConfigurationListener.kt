// Stand-in for the monitoring SDK's legacy ServerConfigurationListener.
package com.dynatrace.android.agent.communication

import com.dynatrace.agent.communication.api.AgentState
import com.dynatrace.android.agent.conf.ServerConfiguration

interface ServerConfigurationListener {
    fun onAgentStateUpdate(state: AgentState)

    fun onConfigurationUpdate(configuration: ServerConfiguration)
}
