package com.garneren.mobile.android.cul.analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib

/**
 * The `AppsFlyerService` class can be used to send statistics to AppsFlyer.
 *
 */
class AppsFlyerService(private val appsFlyerAnalytics: AppsFlyerLib) {

    /**
     * Track the event.
     *
     * @param ctx       [Context] of the app
     * @param eventName the event name
     * @param params    the parameters to send to AppsFlyer
     */
    fun trackEvent(ctx: Context, eventName: String, params: Map<String, Any?>) {
        // Forwards the event unchanged to the injected AppsFlyerLib. Parameter values may be null,
        // as the map type allows.
        appsFlyerAnalytics.logEvent(ctx, eventName, params)
    }
}
