package com.dynatrace.agent.common.connectivity

import kotlinx.coroutines.flow.SharedFlow

/** Component that can provide information about current device network connectivity. */
public interface NetworkConnectivityChecker {
    /** Returns the current network state of this device e.g. online/offline. */
    public val currentState: NetworkState

    /** Returns a stream of changes in the device's network state. */
    public val stateFlow: SharedFlow<NetworkState>
}
