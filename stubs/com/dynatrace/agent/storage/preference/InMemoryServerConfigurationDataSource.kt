// Stand-in for the monitoring SDK's stored server configuration: kept in memory. No beacon server can
// be had, so it holds the agent's default configuration until one is saved.
package com.dynatrace.agent.storage.preference

internal class InMemoryServerConfigurationDataSource : ServerConfigurationDataSource {
    @Volatile
    private var configuration = ServerConfigurationV4.getDefault()

    override fun getServerConfiguration(): ServerConfigurationV4 = configuration

    override suspend fun saveServerConfiguration(serverConfiguration: ServerConfigurationV4) {
        configuration = serverConfiguration
    }

    override suspend fun loadServerConfiguration() = Unit

    override suspend fun clearServerConfiguration() {
        configuration = ServerConfigurationV4.getDefault()
    }
}
