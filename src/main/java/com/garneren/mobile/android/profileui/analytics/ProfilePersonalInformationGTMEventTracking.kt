/*
 * Sends two kinds of tracking calls and keeps no state of its own. An overlay view is built as
 * OverlayParams and flattened by toMap() before going to sendGTMEvent under "view_overlay". Each
 * page view is built as a PageViewProductParams and passed whole to sendPageViewEvent. All page
 * views use site section "profile" and differ only in their two page-name strings, and the methods
 * are independent, so they can be called in any order.
 */
package com.garneren.mobile.android.profileui.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * GTM-specific event tracking for personal information (overlays, page views)
 */
class ProfilePersonalInformationGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Declares the delete-account pop-up as requiring a response, with exactly the two options
     * accept and cancel.
     */
    fun trackDeleteAccountOverlay() {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "delete_account",
            componentType = "pop-up",
            options = listOf("accept", "cancel")
        )

        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }

    fun trackPostalAddressesPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_personal_details_postal_addresses",
            pageTitleCustom = "profile_addresses",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    /**
     * pageNameOld and pageTitleCustom need not match: this page reports the shared
     * "profile_personal_details" title, while its old-style name is more specific.
     */
    fun trackEmailAccountsPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_personal_details_email_accounts",
            pageTitleCustom = "profile_personal_details",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackPhoneNumbersPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_personal_details_phone_numbers",
            pageTitleCustom = "profile_phone_numbers",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    /**
     * The My Profile page uses "profile_personal_details" as its old-style name, the same string
     * the other page names here extend as a prefix.
     */
    fun trackMyProfilePageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_personal_details",
            pageTitleCustom = "profile_my_profile",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackDeleteAccountPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_delete_account",
            pageTitleCustom = "profile_delete_account",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackDeleteAccountConfirmationPageView() {
        val pageEvent = PageViewProductParams(
            pageNameOld = "profile_delete_account_confirmation",
            pageTitleCustom = "profile_delete_account_confirmation",
            siteSection = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }
}
