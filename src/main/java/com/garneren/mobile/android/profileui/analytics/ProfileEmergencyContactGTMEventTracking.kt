/*
 * Sends emergency-contact page views and the removal pop-up overlay to IFirebaseRepository. The
 * three pages differ only in their page name and all share pageNameOld "profile_emergency_contact"
 * and site section "profile".
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class ProfileEmergencyContactGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackRemoveOverlay() {
        // The overlay lists its two buttons, "accept" and "cancel". It is sent alone, without
        // page-view parameters, unlike the accessibility consent overlay.
        val overlay = OverlayParams(true,"profile_remove_emergency_contact","pop-up", listOf("accept","cancel"))
        firebaseRepository.sendEvent("view_overlay", overlay.toMap())
    }

    fun trackAddPage() {
        val pageView = PageViewProductParams(
            "profile_emergency_contact_add",
            pageNameOld = "profile_emergency_contact",
            siteSection = "profile"
        )
        firebaseRepository.sendPageViewEvent(pageView)
    }

    fun trackEditPage() {
        val pageView = PageViewProductParams(
            "profile_emergency_contact_edit",
            pageNameOld = "profile_emergency_contact",
            siteSection = "profile"
        )
        firebaseRepository.sendPageViewEvent(pageView)
    }

    fun trackOverviewPage() {
        val pageView = PageViewProductParams(
            "profile_emergency_contact_overview",
            pageNameOld = "profile_emergency_contact",
            siteSection = "profile"
        )
        firebaseRepository.sendPageViewEvent(pageView)
    }
}
