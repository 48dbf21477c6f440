/*
 * Declares what a provider must supply: app version and collection level.
 */
package com.dynatrace.agent.metrics

internal interface SecondGenMetricsProvider {
    val appVersion: AppVersion
    val collectionLevel: Int
}
