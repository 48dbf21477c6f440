package com.dynatrace.agent.storage.preference

/**
 * Only getServerConfiguration does not suspend; saving, loading and clearing suspend and may wait
 * on storage.
 */
interface ServerConfigurationDataSource {
    /**
     * Returns configuration.
     */
    fun getServerConfiguration(): ServerConfigurationV4

    /**
     * Saves current configuration.
     */
    suspend fun saveServerConfiguration(serverConfiguration: ServerConfigurationV4)

    /**
     * Loads the stored configuration.
     */
    suspend fun loadServerConfiguration()

    /**
     * Clears the saved configuration.
     */
    suspend fun clearServerConfiguration()
}
