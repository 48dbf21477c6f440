// Stand-in for the monitoring SDK's InstrumentationFlavor: which kind of app build the agent instruments.
package com.dynatrace.agent.common

enum class InstrumentationFlavor {
    REACT_NATIVE,
    FLUTTER,
}
