package com.tornetec.android.totoro.di

import com.garneren.mobile.android.travelapi.flyingblue.internal.utils.IFlyingBlueLogger
import com.tornetec.android.totoro.util.metrics.MetricsManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Implementation of [IFlyingBlueLogger] that forwards exceptions to the configured [com.tornetec.android.totoro.util.metrics.IMetricsProvider]s.
 * Exceptions thrown by a provider are reported to Firebase Crashlytics.
 *
 * This class is provided to the [com.garneren.mobile.android.travelapi.flyingblue] SDK via Koin dependency injection.
 */
class FlyingBlueLoggerImpl : IFlyingBlueLogger {
    override fun logException(exception: Exception) {
        // Each provider gets its own try block, so one failing provider does not stop the others
        // from receiving the exception.
        MetricsManager.metricsProviders.forEach {
            try {
                it.onErrorReported(exception)
            } catch (e: Exception) {
                // Report provider failures to Crashlytics
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
