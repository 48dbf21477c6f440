/*
 * Contract for booting the agent: applying or updating a ServerConfiguration, and starting.
 */
package com.dynatrace.agent

import com.dynatrace.android.agent.conf.ServerConfiguration

interface OneAgentStartup {
    fun applyServerConfiguration(serverConfiguration: ServerConfiguration)
    fun updateServerConfiguration(serverConfiguration: ServerConfiguration)
    fun start()
}
