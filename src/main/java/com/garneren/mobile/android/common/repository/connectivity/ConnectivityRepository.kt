/*
 * Publishes the current connectivity status as a StateFlow, recomputed from network capabilities
 * whenever the default-network callback fires. If the feature check passes at construction, the
 * callback is registered on the main looper, and a five-second timeout resolves the status once if
 * no callback has arrived by then. Callers can suppress a status: the flow drops to NoWarning and
 * that same status is ignored for thirty seconds, while a different status clears the suppression.
 * close cancels the pending timeout and unregisters the callback.
 */
package com.garneren.mobile.android.common.repository.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Implementation of [IConnectivityRepository].
 * This implementation listens to connectivity state changes.
 * @param context : the context, is used to retrieve connectivity manager.
 * @property isFeatureEnable : the property to know if the feature should be active or not.
 */
class ConnectivityRepository(
    context: Context,
    private val isFeatureEnable: () -> Boolean
) : IConnectivityRepository {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mutableStatusFlow = MutableStateFlow(ConnectivityStatus.NoWarning)

    private var overrideStatus: ConnectivityStatus? = null
    /**
     * Stays true until any callback fires; after that, the timeout task does nothing, so it cannot
     * overwrite a callback's result.
     */
    private var active = true
    private var lastSetTime: Long = 0

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val timeoutTask: Runnable = Runnable {
        if (active) {
            active = false
            updateStatus(resolveStatus())
        }
    }

    /**
     * Returns NoWarning whenever the feature is off. Otherwise the active network's capabilities
     * decide. Failing that, below Android S the first validated network among all networks is
     * used, and with none the result is NoConnection.
     */
    private fun resolveStatus(): ConnectivityStatus {
        if (!isFeatureEnable()) return ConnectivityStatus.NoWarning
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null) {
                return statusFromCapabilities(capabilities)
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return connectivityManager.allNetworks
                .asSequence()
                .mapNotNull { network ->
                    connectivityManager.getNetworkCapabilities(network)
                        ?.takeIf { it.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
                }
                .map { statusFromCapabilities(it) }
                .firstOrNull() ?: ConnectivityStatus.NoConnection
        }
        return ConnectivityStatus.NoConnection
    }

    /**
     * Requires both the internet and validated capabilities; a downstream estimate under 200 kbps
     * gives LowSpeed, so 150 kbps yields LowSpeed and 200 yields NoWarning.
     */
    private fun statusFromCapabilities(capabilities: NetworkCapabilities): ConnectivityStatus {
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return ConnectivityStatus.NoConnection
        }
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return ConnectivityStatus.NoConnection
        }
        if (capabilities.linkDownstreamBandwidthKbps < 200) {
            return ConnectivityStatus.LowSpeed
        }
        return ConnectivityStatus.NoWarning
    }

    /**
     * Emits unless the status equals the suppressed one within 30 s of overrideStatus. For
     * example, suppressing LowSpeed at t=0 blocks a LowSpeed at t=10 s but passes it at t=31 s.
     * Any emission clears the suppression.
     */
    private fun updateStatus(status: ConnectivityStatus) {
        val currentTime = System.currentTimeMillis()
        if (status != overrideStatus || currentTime - lastSetTime > 30_000) {
            mutableStatusFlow.value = status
            overrideStatus = null
        }
    }

    override val statusFlow: StateFlow<ConnectivityStatus> = mutableStatusFlow.asStateFlow()

    /**
     * Resets the flow to NoWarning whatever the current status is, and starts the 30-second
     * window.
     */
    override fun overrideStatus(status: ConnectivityStatus) {
        overrideStatus = status
        lastSetTime = System.currentTimeMillis()
        mutableStatusFlow.value = ConnectivityStatus.NoWarning
    }

    /**
     * Each callback clears active so the pending timeout is skipped; onLost and onUnavailable
     * report NoConnection without querying capabilities.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            active = false
            updateStatus(resolveStatus())
        }

        override fun onAvailable(network: Network) {
            active = false
            updateStatus(resolveStatus())
        }

        override fun onLost(network: Network) {
            active = false
            updateStatus(ConnectivityStatus.NoConnection)
        }

        override fun onUnavailable() {
            active = false
            updateStatus(ConnectivityStatus.NoConnection)
        }
    }

    /**
     * When the feature is off at construction nothing is registered, so the flow stays NoWarning;
     * a registration exception also skips posting the timeout.
     */
    init {
        if (isFeatureEnable()) {
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback, mainHandler)
                mainHandler.postDelayed(timeoutTask, 5000)
            } catch (_: Exception) {
                // Registration failures are ignored.
            }
        }
    }

    /**
     * Exceptions from unregistering are swallowed, so calling this without a prior registration
     * does not throw.
     */
    override fun close() {
        mainHandler.removeCallbacks(timeoutTask)
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (_: Exception) {
            // no-op
        }
    }

    companion object
}
