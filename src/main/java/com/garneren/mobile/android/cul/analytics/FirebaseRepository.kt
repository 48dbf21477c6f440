package com.garneren.mobile.android.cul.analytics

import android.content.Context
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.extension.isBuildTypeEnabled
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.enums.GDPRCookieMoreInfoContentTypeEnum
import com.garneren.mobile.android.cul.analytics.loggingapp.IAnalyticsLogRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent
import com.garneren.mobile.android.cul.analytics.model.GDPRPrivacySettingsItem
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.model.PageViewTransversalParams
import com.garneren.mobile.android.cul.analytics.model.UserParams
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest

/**
 * Implementation of Firebase Repository services
 * Provides methods for sending analytics events and user properties
 */
class FirebaseRepository(
    private val context: Context,
    private val featureRepository: IFeatureRepository,
    private val firebaseService: FirebaseService,
    private val analyticsLogRepository: IAnalyticsLogRepository,
    private val optionalTag: String?,
    private val appsFlyerService: AppsFlyerService,
    private val sessionRepository: ISessionRepository,
    private val preferenceRepository: IPreferenceRepository,
    private val airshipAttributeService: AirshipAttributeService,
) : IFirebaseRepository {

    /**
     * Filled at construction only when analytics is enabled. Otherwise it stays empty until
     * loadTransversalParams is called again.
     */
    private var transversalParams: Map<String, Any> = emptyMap()
    /**
     * Holds the last page view's product map, including its event_id, and is merged into every
     * later GTM event.
     */
    private var productParams: Map<String, Any> = emptyMap()

    init {
        loadTransversalParams()
    }

    /**
     * The cast only changes the static type. There is no runtime check and null values stay in the
     * map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.asObjectMap(): Map<String, Any> = this as Map<String, Any>

    private fun Map<String, Any>.withErrorSeverity(event: ErrorEvent?): Map<String, Any> {
        if (event == null) return this
        // Technical errors with a cause count as TECHNICAL and those without one as FUNCTIONAL.
        // Other kinds report their own category.
        val severity = when (event) {
            is ErrorEvent.Technical -> if (event.cause != null) "TECHNICAL" else "FUNCTIONAL"
            else -> event.category
        }
        // The right-hand pair wins, so this overwrites any z_error_severity the caller passed.
        return this + ("z_error_severity" to severity)
    }

    private val brandCode: String
        get() = "KL"

    /**
     * Builds and returns UserParams using the current SessionRepository state.
     */
    private fun buildUserParams(): UserParams = UserParams(
        isLoggedIn = !sessionRepository.user.isGinEmpty(),
        trafficType = if (isBuildTypeEnabled()) "user" else "internal",
    )

    /**
     * Hashes the key=value pairs sorted by key, so insertion order does not change the id. For
     * example, {b=2, a=1} hashes "a=1&b=2" into 64 hex characters. If hashing fails, the id is an
     * empty string.
     */
    private fun Map<String, Any?>.computeEventId(): String {
        return try {
            val input = keys.sorted().joinToString("&") { "$it=${this[it] ?: ""}" }
            MessageDigest.getInstance("SHA-256")
                .digest(input.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Internal dispatch method used by the public entry points.
     * Controls analytics enabling, error severity injection and consent applying.
     */
    private fun dispatchEvent(
        params: Map<String, Any?>,
        eventName: String,
        error: ErrorEvent?,
        enableMMP: Boolean,
        version: String = "unified",
    ) {
        // When analytics is disabled, nothing is logged or sent anywhere.
        if (featureRepository.isTaggingEnabled.not()) return
        // The order sets precedence: severity and then version overwrite caller keys of the same
        // name, and consent's egin is added last.
        val finalParams = (params.asObjectMap().withErrorSeverity(error) + ("version" to version))
            .let {
                // Apply consent parameters
                if (enableMMP) it + consentParams else it
            }
        // The log copy turns every value into a string (a null one too), while Firebase and
        // AppsFlyer get the original types.
        analyticsLogRepository.logEvent(eventKey = eventName, eventParameters = finalParams.mapValues { (it.value as Any?).toString() })
        firebaseService.logEvent(eventName, finalParams)
        if (enableMMP)
            appsFlyerService.trackEvent(context, eventName, finalParams)
    }

    fun loadTransversalParams() {
        if (featureRepository.isTaggingEnabled) {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val versionName = packageInfo.versionName
            transversalParams = PageViewTransversalParams(
                applicationName = "app",
                applicationVersion = versionName,
                environment = if (isBuildTypeEnabled()) "prd" else "test",
                maintainerDevelopment = "afkl_digital",
                country = context.resources.configuration.locales[0].country,
                language = context.resources.configuration.locales[0].language,
                brand = brandCode.lowercase(),
                user = buildUserParams(),
            ).toMap().asObjectMap()
        }
    }

    /**
     * Sets a user property in Firebase Analytics
     * @param propertyKey the key of the property
     * @param value the value of the property
     */
    override fun setUserProperty(propertyKey: String, value: String?) {
        if (featureRepository.isTaggingEnabled) {
            analyticsLogRepository.setUserProperty(userPropertyKey = propertyKey, userPropertyValue = value)
            firebaseService.setUserProperty(propertyKey, value)
        }
    }

    /**
     * Updates the [UserParams] stored in the transversal parameters.
     */
    override fun setUserParams(params: UserParams) {
        // Replaces only the user entry and keeps the other transversal params.
        transversalParams = transversalParams.toMutableMap().apply { put("user", params.toAnalyticsMap()) }
    }

    // ---------------------------------------------------------------------------
    // Public entry points
    // - sendPageViewEvent : page_view with PageViewProductParams
    // - sendGTMEvent      : GTM events
    // - sendEvent         : custom non-GTM events
    // ---------------------------------------------------------------------------

    override fun sendPageViewEvent(params: PageViewProductParams, error: ErrorEvent?, enableMMP: Boolean) {
        val productMap = params.toMap().toMutableMap()
        // productParams shares this map, so the event_id put below ends up in it too.
        productParams = productMap.asObjectMap()
        // Computed before event_id is inserted, so the id never hashes itself.
        productMap["event_id"] = productMap.computeEventId()
        dispatchEvent(transversalParams + productMap, "page_view", error, enableMMP)
        // Airship tracking runs even when analytics is disabled. Empty titles and
        // "fallback_fallback" are not tracked.
        val airshipScreenName = params.pageTitleCustom
            ?.takeIf { it.isNotNullOrEmpty() && it != "fallback_fallback" }
        airshipScreenName?.let { airshipAttributeService.trackScreen(it) }
    }

    override fun sendGTMEvent(eventName: String, eventParams: Map<String, Any?>, error: ErrorEvent?, enableMMP: Boolean) {
        val eventMap = eventParams.toMutableMap()
        eventMap["event_id"] = eventMap.computeEventId()
        // Later maps win: event params override product params, which override transversal params,
        // and this event_id replaces the page view's.
        dispatchEvent(transversalParams + productParams + eventMap, eventName, error, enableMMP)
    }

    override fun sendEvent(eventName: String, params: Map<String, Any?>, error: ErrorEvent?, enableMMP: Boolean) {
        // Adds no transversal or product params and no event_id.
        dispatchEvent(params, eventName, error, enableMMP)
    }

    // ---------------------------------------------------------------------------
    // Legacy public entry points
    // ---------------------------------------------------------------------------

    @Deprecated("Use sendEvent, sendGTMEvent or sendPageViewEvent", ReplaceWith("sendEvent(eventName, params, error, enableMMP)"))
    override fun sendEventLegacy(eventName: String, params: Map<String, Any>, error: ErrorEvent?, enableMMP: Boolean) {
        // Same dispatch as sendEvent, but tagged "mobile_specific" instead of "unified".
        dispatchEvent(params, eventName, error, enableMMP, version = "mobile_specific")
    }

    /**
     * Sends an MMP event. This method ensures that an event is only sent if it passes the predefined
     * validation rules and analytics are enabled.
     *
     * @param eventName The name of the event to track.
     * @param params A map of parameters to include with the event. Defaults to an empty map.
     */
    override fun sendMMPInAppEvent(eventName: String, params: Map<String, Any>) {
        // Validation runs first, so rejected events are not logged either.
        if (!meetsAppsFlyerRequirements(eventName, params)) return
        if (featureRepository.isTaggingEnabled) {
            // Unlike dispatchEvent, this adds no version or error severity and never calls
            // Firebase.
            val finalParams = params + consentParams
            analyticsLogRepository.logEvent(eventKey = eventName, eventParameters = finalParams.mapValues { it.value.toString() })
            appsFlyerService.trackEvent(context, eventName, finalParams)
        }
    }

    /**
     * Sets multiple user properties in Firebase Analytics
     * @param properties the properties to set
     */
    override fun setUserProperties(properties: Map<String, String?>) {
        if (featureRepository.isTaggingEnabled) {
            properties.forEach { property ->
                analyticsLogRepository.setUserProperty(userPropertyKey = property.key, userPropertyValue = property.value)
                firebaseService.setUserProperty(property.key, property.value)
            }
        }
    }

    companion object {
        private val addToCartEvents = setOf("af_add_to_cart_ancillary", "af_add_to_cart_flight")
        private val purchaseEvents = setOf("af_purchase_booking_flight", "af_purchase_ancillary")
    }

    /**
     * For add to cart or purchase events: valid price + currency.
     * For all other events: always accepted.
     */
    private fun meetsAppsFlyerRequirements(eventName: String, params: Map<String, Any>): Boolean {
        val priceKey = when (eventName) {
            in addToCartEvents -> "af_price"
            in purchaseEvents -> "af_revenue"
            else -> return true
        }
        // A missing or non-numeric price rejects the event. For example, "12.50" passes, while "0"
        // or "abc" fails.
        val price = params[priceKey]?.toString()?.toDoubleOrNull() ?: return false
        // Only the exact value "UNKNOWN" rejects the event; a missing currency passes.
        val unknownCurrency = params["af_currency"] == "UNKNOWN"
        return price != 0.0 && !unknownCurrency
    }

    /**
     * Retrieves the list of GDPR privacy settings items from preferences.
     * @return An ArrayList of GDPRPrivacySettingsItem objects, or an empty list if none are found.
     */
    @Suppress("UNCHECKED_CAST")
    val gdprPrivacySettings: ArrayList<GDPRPrivacySettingsItem>
        get() {
            val type = object : TypeToken<ArrayList<GDPRPrivacySettingsItem?>?>() {}.type
            // A missing preference gives null from Gson, which becomes an empty list.
            return Gson().fromJson<Any>(
                preferenceRepository.getString(
                    "SHARED_PREF_GDPR_PRIVACY_SETTINGS_TOGGLE",
                    null,
                ),
                type,
            ) as ArrayList<GDPRPrivacySettingsItem>?
                ?: ArrayList()
        }

    /**
     * Generates a map of consent parameters if user has given marketing consent.
     * The 'egin' parameter contains the user ID if available.
     */
    val consentParams: Map<String, Any>
        get() {
            // The preference is read and parsed again on every access.
            val privacyItems = gdprPrivacySettings
            if (privacyItems.isNotEmpty()) {
                for (item in privacyItems) {
                    // The first toggled marketing item decides. Without a user id, no consent
                    // param is sent.
                    if (item.cookieMoreInfoContentType == GDPRCookieMoreInfoContentTypeEnum.MARKETING_PERFORMANCE_AND_ADVERTISEMENT && item.isToggleSelected) {
                        val userId = sessionRepository.user.eGin
                        return userId?.let { mapOf("egin" to it) } ?: emptyMap()
                    }
                }
            }
            return emptyMap()
        }
}
