/*
 * Turns accessibility-profile interactions into analytics calls on the injected
 * IFirebaseRepository: "initiate" and "update_user" events, page views and one overlay event.
 * Public methods pass a handicap code through mapHandicapCode to get a readable label. They then
 * hand it to one of two private senders: trackInitiate for a single objective, or trackUpdateUser
 * for an objective plus consent state and a joined list of codes. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.android.trinity.type.HandicapsCategoryInput
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSR
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Tracking implementation for Profile event with Firebase backend (GTM)
 */
class ProfileAccessibilityServicesGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    /**
     * Known codes become readable labels. Any other code, including an empty one, is returned
     * unchanged, so new codes still reach analytics in raw form.
     */
    private fun mapHandicapCode(code: String) : String = when(code) {
        "MAS" -> "mobility_assistance"
        "DOG" -> "service_dog"
        "OXG" -> "oxygen_respiratory_equipment"
        "HCP" -> "visual_hearing_cognitive_impairment"
        else -> code
    }

    private fun trackInitiate(objective : String) {
        firebaseRepository.sendEvent("initiate", mapOf(
            "objective" to objective
        ))
    }

    /**
     * Consent is sent as the string "granted" or "denied". A null list gives a null
     * "accessibility" value, and a list with nothing left after filtering gives an empty string.
     */
    private fun trackUpdateUser(objective : String, accessibilityConsent : Boolean , accessibility : List<String>?) {
        // For example, the codes ["MAS", "DOG"] become "MAS,DOG".
        val unifiedAccessibility = accessibility?.filter { it.isNotNullOrEmpty() }?.joinToString(separator = ",")
        firebaseRepository.sendEvent("update_user", mapOf(
            "objective" to objective,
            "accessibility_consent" to if (accessibilityConsent) "granted" else "denied",
            "accessibility" to unifiedAccessibility
        ))
    }

    fun trackHandicap(code: String) {
        trackInitiate(mapHandicapCode(code))
    }

    fun trackAddService() {
        trackInitiate("add_service")
    }

    fun trackGrantConsent() {
        trackInitiate("grant_accessibility_consent")
    }

    fun trackRemoveHandicap(code: String) {
        // The prefix goes before the mapped label, so "DOG" becomes the objective
        // "remove_service_dog" and an unknown "XYZ" becomes "remove_XYZ".
        trackInitiate("remove_${mapHandicapCode(code)}")
    }

    fun trackRemoveConsent() {
        trackInitiate("remove_accessibility_consent")
    }

    fun trackDisabilityPage(code: String) {
        firebaseRepository.sendPageViewEvent(PageViewProductParams(
            "profile_disabilities_${mapHandicapCode(code)}",
            siteSection = "profile"
        ))
    }

    fun trackDisabilitySituationPage() {
        firebaseRepository.sendPageViewEvent(PageViewProductParams(
            "profile_disabilities_situation",
            siteSection = "profile"
        ))
    }

    fun trackDisabilitiesPage() {
        firebaseRepository.sendPageViewEvent(PageViewProductParams(
            "profile_disabilities",
            siteSection = "profile"
        ))
    }

    fun trackRemoveConsentOverlay() {
        val pageView = PageViewProductParams(
            "profile_disabilities",
            siteSection = "profile")
        val overlayParams = OverlayParams(
            true,
            "remove_accessibility_consent",
            "pop-up",
            listOf("close","cta")
        )

        // Map plus keeps both parameter sets; if a key appears in both, the overlay's value wins.
        firebaseRepository.sendEvent("view_overlay", pageView.toMap() + overlayParams.toMap())
    }

    /**
     * Flattens the values of every category into one list of codes and always reports consent as
     * granted.
     */
    fun trackHandicapsCategories(code: String, handicapsCategoryInputs : List<HandicapsCategoryInput>) {
        val handicapMovement = mapHandicapCode(code)
        val filteredSsrs = handicapsCategoryInputs.flatMap { it.values }
        val codes = filteredSsrs.map { it.code }
        trackUpdateUser(handicapMovement,true, codes)
    }

    fun trackConsentChange(granted: Boolean) {
        val objective = if (granted) "grant_accessibility_consent" else "remove_accessibility_consent"
        // No code list is passed, so the event carries a null accessibility value.
        trackUpdateUser(objective,granted,null)
    }

    fun trackRemoveSsr(code: String, handicapsSSRs : List<HandicapSSR>) {
        val objective = "remove_${mapHandicapCode(code)}"
        // Entries without a code are dropped rather than sent as null.
        val codes = handicapsSSRs.mapNotNull { it.code }
        trackUpdateUser(objective,true,codes)
    }
}
