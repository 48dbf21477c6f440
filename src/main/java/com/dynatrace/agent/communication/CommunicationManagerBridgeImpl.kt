/*
 * Adapts legacy agent callbacks onto a CommunicationManager. A server configuration is forwarded
 * to updateLegacyConfiguration. A server id update is forwarded to setServerId and then logged
 * under the dtxCommunication tag.
 */
package com.dynatrace.agent.communication

import com.dynatrace.android.agent.communication.CommunicationManagerBridge
import com.dynatrace.android.agent.conf.ServerConfiguration
import com.dynatrace.android.agent.util.Utility

internal class CommunicationManagerBridgeImpl(private val communicationManager: CommunicationManager) : CommunicationManagerBridge {
    override fun onServerConfiguration(serverConfigurationV3: ServerConfiguration) {
        communicationManager.updateLegacyConfiguration(serverConfigurationV3)
    }

    override fun onServerIdUpdate(serverID: Int) {
        communicationManager.setServerId(serverID)
        Utility.log("dtxCommunication", "received external server id update to: $serverID")
    }
}
