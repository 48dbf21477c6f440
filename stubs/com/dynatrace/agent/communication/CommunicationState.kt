// Stand-in for the monitoring SDK's CommunicationState: whether the beacon server was reachable.
package com.dynatrace.agent.communication

enum class CommunicationState {
    Online,
    Offline,
}
