/*
 * Spreads server data updates to the trace header, the legacy listener, the in-memory dynamic
 * config, the stored configuration and the configuration publisher. For a modern config,
 * TracestateHeader is first refreshed with the new key prefix, the current instance and session
 * ids and the application id, and then with the trace context flag. Next, the agent state goes to
 * the legacy listener and the dynamic config, the config is saved, and finally the published
 * configuration is transformed. A legacy config is passed straight to the legacy listener.
 */
package com.dynatrace.agent.communication

import com.dynatrace.agent.OneAgentConfiguration
import com.dynatrace.agent.communication.api.AgentState
import com.dynatrace.agent.communication.api.ServerDataListener
import com.dynatrace.agent.di.SessionInformationProvider
import com.dynatrace.agent.events.TracestateHeader
import com.dynatrace.agent.storage.memory.DynamicConfigDataSource
import com.dynatrace.agent.storage.preference.ServerConfigurationDataSource
import com.dynatrace.agent.storage.preference.ServerConfigurationV4
import com.dynatrace.android.agent.communication.ServerConfigurationListener
import com.dynatrace.android.agent.conf.ConfigurationPublisher
import com.dynatrace.android.agent.conf.ServerConfiguration

class ServerDataListenerImpl(
    private val legacyServerConfigurationListener: ServerConfigurationListener,
    private val serverConfigurationDataSource: ServerConfigurationDataSource,
    private val dynamicConfigDataSource: DynamicConfigDataSource,
    private val configurationPublisher: ConfigurationPublisher,
    private val sessionInformationProvider: SessionInformationProvider,
    private val oneAgentConfiguration: OneAgentConfiguration,
) : ServerDataListener {
    /**
     * Copies three settings onto the publisher's builder: touch interaction comes from
     * isAllUserInteractionsEnabled, plus the tracestate key prefix and the trace context flag. It
     * returns the chained builder.
     */
    private fun applyServerConfig(
        serverConfig: ServerConfigurationV4,
        builder: ConfigurationPublisher.ConfigurationUpdate.Builder,
    ): ConfigurationPublisher.ConfigurationUpdate.Builder =
        builder
            .setTouchInteractionEnabled(serverConfig.isAllUserInteractionsEnabled())
            .setTracestateKeyPrefix(serverConfig.tracestateKeyPrefix)
            .setTraceContextEnabled(serverConfig.traceContextEnabled)

    override suspend fun onServerConfigUpdate(
        state: AgentState,
        serverConfig: ServerConfigurationV4,
    ) {
        // Session information is read on every update, so the header carries the session that is
        // current at that moment.
        val metrics = sessionInformationProvider.getSessionInformation()
        TracestateHeader.update(
            serverConfig.tracestateKeyPrefix,
            metrics.instanceId,
            metrics.sessionId,
            oneAgentConfiguration.applicationId,
        )
        TracestateHeader.updateTraceContext(serverConfig.traceContextEnabled)

        legacyServerConfigurationListener.onAgentStateUpdate(state)
        dynamicConfigDataSource.setAgentState(state)
        serverConfigurationDataSource.saveServerConfiguration(serverConfig)
        configurationPublisher.applyTransform { builder -> applyServerConfig(serverConfig, builder) }
    }

    override suspend fun onLegacyConfigUpdate(configuration: ServerConfiguration) {
        legacyServerConfigurationListener.onConfigurationUpdate(configuration)
    }
}
