// Stand-in for the monitoring SDK's TracestateHeader: the tracestate entry added to traced web requests.
package com.dynatrace.agent.events

object TracestateHeader {
    @Volatile
    var value: String? = null
        private set

    @Volatile
    var traceContextEnabled: Boolean = true
        private set

    fun update(keyPrefix: String, instanceId: String, sessionId: String, applicationId: String) {
        value = "${keyPrefix}@dt=$applicationId;$instanceId;$sessionId"
    }

    fun updateTraceContext(enabled: Boolean) {
        traceContextEnabled = enabled
    }
}
