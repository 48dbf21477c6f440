package com.garneren.mobile.android.cul.analytics

import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.model.UserParams

/**
 * Default arguments declared here apply to every call through this interface, and overriding
 * implementations cannot redeclare them. Page-view and GTM sends add the shared transversal
 * params. sendEvent sends only the params it is given. sendMMPInAppEvent goes to the MMP and the
 * log only, never to Firebase, and checks price and currency for cart and purchase events.
 */
interface IFirebaseRepository {

    /**
     * Sets a user property in Firebase Analytics
     * @param propertyKey the key of the property
     * @param value the value of the property
     */
    fun setUserProperty(propertyKey: String, value: String?)

    /**
     * Updates the [UserParams] that will be included in the transversal parameters.
     */
    fun setUserParams(params: UserParams)

    /**
     * Sends a legacy event to Firebase Analytics with a custom event name.
     * Marks the event with the "mobile_specific" version.
     * @param eventName the name of the event
     * @param params the parameters of the event
     * @param errorEvent the error event
     * @param enableMMP whether to enable MMP (Mobile Measurement Partner) tracking
     */
    @Deprecated("Use sendEvent or sendPageViewEvent")
    fun sendEventLegacy(eventName: String, params: Map<String, Any> = emptyMap(), errorEvent: ErrorEvent? = null, enableMMP: Boolean = false)

    /**
     * Sends an MMP event.
     * @param eventName the name of the event
     * @param params the parameters of the event. Defaults to an empty map.
     */
    fun sendMMPInAppEvent(eventName: String, params: Map<String, Any> = emptyMap())

    /**
     * Sets multiple user properties in Firebase Analytics
     * @param properties the properties to set
     */
    fun setUserProperties(properties: Map<String, String?>)

    /**
     * Sends a page view event.
     * Merges the transversal params with the product params built from [params].
     */
    fun sendPageViewEvent(params: PageViewProductParams, errorEvent: ErrorEvent? = null, enableMMP: Boolean = false)

    /**
     * Sends a GTM event.
     * Merges transversal params and product params with the given [eventParams].
     */
    fun sendGTMEvent(eventName: String, eventParams: Map<String, Any?> = emptyMap(), errorEvent: ErrorEvent? = null, enableMMP: Boolean = false)

    /**
     * Sends a standard analytics event.
     * Does not merge any implicit transversal or product parameters.
     */
    fun sendEvent(eventName: String, params: Map<String, Any?> = emptyMap(), errorEvent: ErrorEvent? = null, enableMMP: Boolean = false)
}
