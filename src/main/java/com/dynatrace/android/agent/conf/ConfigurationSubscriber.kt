package com.dynatrace.android.agent.conf

// Receives the full configuration map whenever the published configuration changes.
interface ConfigurationSubscriber {
    /**
     * Called with the publisher's lock held, once per actual change.
     */
    fun onConfigurationChanged(configChanges: Map<String, Any>)
}
