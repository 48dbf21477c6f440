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
     * Overlays go through sendGTMEvent under "view_overlay", with OverlayParams turned into a map
     * by toMap. buttonNames carries "accept" then "cancel".
     */
    fun trackDeleteAccountOverlay() {
        val overlayParams = OverlayParams(
            tracking = true,
            name = "delete_account",
            type = "pop-up",
            buttonNames = listOf("accept", "cancel")
        )

        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }

    /**
     * Page views pass the typed PageViewProductParams to sendPageViewEvent instead of building a
     * raw map. tool is "profile" in every one.
     */
    fun trackPostalAddressesPageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_personal_details_postal_addresses",
            title = "profile_addresses",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    /**
     * title is "profile_personal_details" while support names the email-accounts section, so email
     * accounts report under the personal-details title.
     */
    fun trackEmailAccountsPageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_personal_details_email_accounts",
            title = "profile_personal_details",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackPhoneNumbersPageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_personal_details_phone_numbers",
            title = "profile_phone_numbers",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackMyProfilePageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_personal_details",
            title = "profile_my_profile",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackDeleteAccountPageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_delete_account",
            title = "profile_delete_account",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }

    fun trackDeleteAccountConfirmationPageView() {
        val pageEvent = PageViewProductParams(
            support = "profile_delete_account_confirmation",
            title = "profile_delete_account_confirmation",
            tool = "profile"
        )

        firebaseRepository.sendPageViewEvent(pageEvent)
    }
}
