// Stand-in for the monitoring SDK's ServerDataListener: receives configuration from the beacon server.
package com.dynatrace.agent.communication.api

import com.dynatrace.agent.storage.preference.ServerConfigurationV4
import com.dynatrace.android.agent.conf.ServerConfiguration

interface ServerDataListener {
    suspend fun onServerConfigUpdate(state: AgentState, serverConfig: ServerConfigurationV4)

    suspend fun onLegacyConfigUpdate(configuration: ServerConfiguration)
}
