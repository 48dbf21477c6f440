package com.dynatrace.agent.metrics

import android.content.Context
import com.dynatrace.agent.common.connectivity.LocalBuild
import com.dynatrace.agent.common.connectivity.NetworkConnectivityChecker
import com.dynatrace.agent.util.RootDetector

/**
 * Package name, orientation and connection type are getters, so each access re-reads the current
 * value.
 */
internal class OneAgentMetricsProvider(
    private val networkConnectivityChecker: NetworkConnectivityChecker,
    private val applicationContext: Context,
    private val isDeviceRooted: ((Context) -> Boolean) = { ctx -> RootDetector.isDeviceRooted(ctx) },
) {
    // Read once at construction: buildVariant holds the manufacturer, buildNumber the model,
    // buildRevision the release.
    val buildVariant: String = LocalBuild.manufacturer
    val buildNumber: String = LocalBuild.model
    val buildRevision: String = LocalBuild.releaseVersion

    /**
     * get package name
     */
    val packageName: String
        get() = applicationContext.packageName

    /**
     * get device orientation
     * @return value from android.content.res.Configuration
     */
    val orientation: Int
        get() = applicationContext.resources.configuration.orientation

    /**
     * get network connection type
     * @return network connection type
     */
    val connectionType: String
        get() =
            networkConnectivityChecker
                .currentState
                .networkType
                .wireName

    /**
     * check if device is rooted
     * @return true if device is rooted
     */
    fun isDeviceRooted(): Boolean = isDeviceRooted.invoke(applicationContext)
}
