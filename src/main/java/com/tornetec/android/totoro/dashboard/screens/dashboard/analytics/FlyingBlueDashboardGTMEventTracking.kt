/*
 * Reports dashboard interactions through two repository calls. sendGTMEvent takes an event name
 * and a literal map for clicks, toggles and overlays. sendPageViewEvent takes a
 * PageViewProductParams for page views. Each method builds its parameters from fixed strings plus
 * at most one argument and makes a single call, so there is no shared state and no required order.
 * Tab positions 0, 1 and 2 map to the same three names in both the tab-click and the page-view
 * methods.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class FlyingBlueDashboardGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * The click events share the name "click_interaction" and differ only in label_key and
     * component_name.
     */
    fun trackSelectBenefitsClick() {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to "flying_blue_choice_benefits",
                "component_name" to "select_my_benefits",
                "component_type" to "button"
            )
        )
    }

    /**
     * One boolean drives two keys: true sends label "show_more" with action "expand", and false
     * sends "show_less" with "collapse".
     */
    fun trackBenefitsToggle(isExpanded: Boolean) {
        firebaseRepository.sendGTMEvent(
            "view_additional_information",
            mapOf(
                "component_type" to "list",
                "component_selector_name" to "view_all_benefits",
                "label_key" to if (isExpanded) "show_more" else "show_less",
                "action" to if (isExpanded) "expand" else "collapse"
            )
        )
    }

    fun trackFamilyClick() {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to "flying_blue_family",
                "component_name" to "create_flying_blue_family",
                "component_type" to "button"
            )
        )
    }

    fun trackTabClick(position: Int) {
        // A position outside 0 to 2, such as 3 or -1, gives a null labelKey. The null is still put
        // into the map, so the event is sent with a null label rather than skipped.
        val labelKey = when (position) {
            0 -> "membership"
            1 -> "earn_miles"
            2 -> "spend_miles"
            else -> null
        }
        firebaseRepository.sendGTMEvent(
            "click_tab",
            mapOf(
                "action" to "click",
                "component_type" to "list_of_tabs",
                "component_selector_name" to "flying_blue_dashboards_tabs",
                "label_key" to labelKey
            )
        )
    }

    fun trackExtraClick() {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to "flying_blue_extra",
                "component_name" to "discover_flying_blue_extra",
                "component_type" to "button"
            )
        )
    }

    fun trackStoreClick() {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to "flying_blue_store",
                "component_name" to "go_to_flying_blue_store",
                "component_type" to "button"
            )
        )
    }

    /**
     * The partner argument becomes label_key as given, so each partner shows up as its own label
     * under one component name.
     */
    fun trackPartnerRedirectClick(partner: String) {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to partner,
                "component_name" to "miles_partners_web_redirect",
                "component_type" to "button"
            )
        )
    }

    /**
     * This is sent as "view_additional_information" like the benefits toggle, but with a fixed
     * action of "click" instead of expand or collapse.
     */
    fun trackPastTransactionsViewAllClick() {
        firebaseRepository.sendGTMEvent(
            "view_additional_information",
            mapOf(
                "action" to "click",
                "component_type" to "list",
                "component_selector_name" to "past_transactions",
                "label_key" to "view_all"
            )
        )
    }

    fun trackBookTripClick() {
        firebaseRepository.sendGTMEvent(
            "click_interaction",
            mapOf(
                "action" to "click",
                "label_key" to "miles_to_book_a_trip",
                "component_name" to "book_now",
                "component_type" to "button"
            )
        )
    }

    fun trackDashboardPageView(tab: Int?) {
        // This uses the same index-to-name table as trackTabClick. A null tab, or any value other
        // than 0, 1 or 2, leaves pageContext null; for example, tab 2 sends "spend_miles".
        // Reordering the tabs means updating both tables.
        val tabName = when (tab) {
            0 -> "membership"
            1 -> "earn_miles"
            2 -> "spend_miles"
            else -> null
        }
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_flying_blue_dashboard",
                pageContext = tabName,
                pageNameOld = "profile_dashboard",
                siteSection = "profile"
            )
        )
    }

    /**
     * The error page view fixes pageContext to "membership" whatever tab was open, and passes no
     * pageNameOld.
     */
    fun trackDashboardErrorPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_flying_blue_dashboard_error",
                pageContext = "membership",
                siteSection = "profile"
            )
        )
    }

    /**
     * Unlike the card overlay, this bottom sheet lists only the close option.
     */
    fun trackTransactionDetailsOverlay() {
        val overlayParams = OverlayParams(
            responseRequired = false,
            componentSelectorName = "profile_trip_transaction_details",
            componentType = "bottom-sheet",
            options = listOf("close")
        )
        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())
    }

    /**
     * The claim and transaction page views pass no pageContext, and the transaction error page
     * passes no pageNameOld either.
     */
    fun trackClaimMilesPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_flying_blue_claim_miles",
                pageNameOld = "flying_blue_claim_miles",
                siteSection = "profile"
            )
        )
    }

    fun trackTransactionDetailsPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_transaction_details",
                pageNameOld = "flying_blue_transactions",
                siteSection = "profile"
            )
        )
    }

    fun trackTransactionDetailsErrorPageView() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                pageTitleCustom = "profile_transaction_details_error",
                siteSection = "profile"
            )
        )
    }
}
