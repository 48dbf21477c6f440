// Stand-in for the monitoring SDK's ServerDataUpdate: new server state and configuration from a beacon response.
package com.dynatrace.agent.communication.api

import com.dynatrace.agent.storage.preference.ServerConfigurationV4

data class ServerDataUpdate(val state: AgentState, val config: ServerConfigurationV4)
