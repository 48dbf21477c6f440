// Stand-in for the monitoring SDK's legacy CommunicationManagerBridge.
package com.dynatrace.android.agent.communication

import com.dynatrace.android.agent.conf.ServerConfiguration

interface CommunicationManagerBridge {
    fun onServerConfiguration(serverConfigurationV3: ServerConfiguration)

    fun onServerIdUpdate(serverID: Int)
}
