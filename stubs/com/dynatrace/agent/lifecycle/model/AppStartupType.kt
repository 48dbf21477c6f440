// Stand-in for the monitoring SDK's AppStartupType: cold, warm or hot app start.
package com.dynatrace.agent.lifecycle.model

internal enum class AppStartupType(val value: String) {
    COLD("cold"),
    WARM("warm"),
    HOT("hot"),
}
