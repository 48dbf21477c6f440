/*
 * Passes analytics calls to FirebaseAnalytics: an event's parameter map is first turned into a
 * Bundle by the BundleProvider, while user properties go through unchanged.
 */
package com.garneren.mobile.android.cul.analytics

import com.garneren.mobile.android.common.util.provider.BundleProvider
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Wrapper around [FirebaseAnalytics].
 */
class FirebaseService(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val bundleProvider: BundleProvider,
) {
    /**
     * Which value types the Bundle keeps, and how, is decided entirely inside
     * BundleProvider.toBundle.
     */
    fun logEvent(eventName: String, params: Map<String, Any>) {
        firebaseAnalytics.logEvent(eventName, bundleProvider.toBundle(params))
    }

    fun setUserProperty(propertyKey: String, value: String?) {
        firebaseAnalytics.setUserProperty(propertyKey, value)
    }
}
