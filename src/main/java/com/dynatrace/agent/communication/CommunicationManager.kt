/*
 * Declares operations to set a server id, pass a legacy configuration, stop communication, and
 * apply a modern and a legacy configuration together in a suspend call.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.storage.preference.ServerConfigurationV4
import com.dynatrace.android.agent.conf.ServerConfiguration

interface CommunicationManager {
    fun setServerId(serverId: Int?)
    fun updateLegacyConfiguration(serverConfigurationV2: ServerConfiguration)
    fun stopCommunication()
    suspend fun applyConfiguration(
        modernConfig: ServerConfigurationV4,
        legacyConfig: ServerConfiguration,
    )
}
