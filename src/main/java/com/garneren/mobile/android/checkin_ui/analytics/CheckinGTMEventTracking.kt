/*
 * Sends the check-in flow's analytics events and page views to the Firebase repository, one method
 * per screen or interaction. Each method builds parameter objects with mostly fixed strings and
 * sends them through one of two calls. sendPageViewEvent takes PageViewProductParams directly.
 * sendEvent takes an event name and a flat map from toMap(). Some overlay methods merge page and
 * overlay maps into a single sendEvent call. The use case is consulted only to turn a document
 * type into the pageNameOld value.
 */
package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.BannerParams
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class CheckinGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkinGTMEventUseCase: CheckinGTMEventUseCase
) {

    /**
     * Both branches send the same banner parameters, and isViewed only picks the event name: true
     * sends "view_banner" and false sends "select_banner".
     */
    fun trackBanner(isViewed: Boolean, linkLabel: String) {
        val params = BannerParams(
            bannerType = "info",
            messageCode = "scop_options_test_notif_body",
            hasLink = true,
            linkLabel = linkLabel,
            elementId = "faq_extra_options_status"
        )

        val event = if (isViewed) {
            "view_banner"
        } else {
            "select_banner"
        }

        firebaseRepository.sendEvent(
            eventName = event,
            params = params.toMap()
        )
    }

    /**
     * This matches trackFaqOptionSelect except for the "_confirmation" suffix on
     * componentSelectorName. The chosen option is wrapped in a one-element options list.
     */
    fun trackOverlaySelect(option: String) {
        firebaseRepository.sendEvent(
            eventName = "select_overlay",
            params = OverlayParams(
                false,
                componentSelectorName = "faq_extra_options_status_confirmation",
                componentType = "bottom-sheet",
                options = listOf(option)
            ).toMap()
        )
    }

    /**
     * Although named for closing, this sends "view_overlay" rather than a select event, with
     * options fixed to ["close"].
     */
    fun trackCloseOverlayView() {
        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = OverlayParams(
                false,
                componentSelectorName = "faq_extra_options_status_confirmation",
                componentType = "bottom-sheet",
                options = listOf("close")
            ).toMap()
        )
    }

    fun trackFaqOptionSelect(option: String) {
        firebaseRepository.sendEvent(
            eventName = "select_overlay",
            params = OverlayParams(
                false,
                componentSelectorName = "faq_extra_options_status",
                componentType = "bottom-sheet",
                options = listOf(option)
            ).toMap()
        )
    }

    /**
     * The view event lists all three options the sheet offers. Selections from the same sheet are
     * reported by trackFaqOptionSelect.
     */
    fun trackFaqOptionsView() {
        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = OverlayParams(
                false,
                componentSelectorName = "faq_extra_options_status",
                componentType = "bottom-sheet",
                options = listOf("cancel", "close", "confirm")
            ).toMap()
        )
    }

    fun trackDocumentPageView(documentType: ConfirmationDocumentType) {
        // This when has no else branch, so adding a ConfirmationDocumentType constant stops
        // compilation until it is mapped here and in CheckinGTMEventUseCase.
        val customTermName = when (documentType) {
            ConfirmationDocumentType.BOARDING_PASS -> "checkin_boarding_pass"
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> "checkin_train_ticket"
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> "checkin_confirmation_email"
        }

        // This is a different name from customTermName. For BOARDING_PASS, pageContext becomes
        // "checkin_boarding_pass" and pageNameOld becomes "boarding_pass".
        val customData = checkinGTMEventUseCase.getAnalyticsDocumentName(documentType)

        // pageTitleCustom stays "check_in_boarding_pass" for every document type, including train
        // tickets and confirmation emails. Only pageContext and pageNameOld vary.
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_boarding_pass",
            pageContext = customTermName,
            pageNameOld = customData,
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    /**
     * Unlike trackDocumentPageView, pageContext is fixed here, so the document type shows up only
     * through pageNameOld.
     */
    fun trackDocumentSendToEmail(documentType: ConfirmationDocumentType) {
        val customData = checkinGTMEventUseCase.getAnalyticsDocumentName(documentType)

        val params = PageViewProductParams(
            pageTitleCustom = "check_in_document_send_to_email",
            pageContext = "checkin_boarding_pass_hub_email",
            pageNameOld = customData,
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    /**
     * journey goes unchanged into pageNameOld, and a null is passed through as-is.
     */
    fun trackConfirmationPage(journey: String?) {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_confirmation",
            pageContext = "checkin_confirmation",
            pageNameOld = journey,
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    /**
     * pageNameOld is omitted, so it takes whatever default the PageViewProductParams constructor
     * supplies.
     */
    fun trackPassengerListPage() {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_passenger_list",
            pageContext = "checkin_pax_list",
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    fun trackPassengerDetailsPage() {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_passenger_details",
            pageContext = "checkin_pax_details",
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    /**
     * Although it builds page-view params, this sends a "view_overlay" event through sendEvent. On
     * any duplicate key, Kotlin's Map plus keeps the overlay map's value.
     */
    fun trackDangerousGoodsConditions() {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_dangerous_goods",
            pageContext = "checkin_trip_conditions",
            siteSection = "check_in"
        )

        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = params.toMap() + OverlayParams(
                false,
                componentSelectorName = "conditions",
                componentType = "bottom-sheet",
                options = listOf("close")
            ).toMap()
        )
    }

    fun trackDangerousGoodsInformation() {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_dangerous_goods",
            pageContext = "checkin_trip_information",
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }

    /**
     * This is the only method that forwards a caller value as OverlayParams' first argument. The
     * other overlay calls hard-code it.
     */
    fun trackPassengerListOverlay(isConfirmation: Boolean) {
        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = PageViewProductParams(
                pageTitleCustom = "check_in_passenger_list",
                pageContext = "checkin_pax_list",
                siteSection = "check_in"
            ).toMap() + OverlayParams(
                isConfirmation,
                componentSelectorName = "select_passengers",
                componentType = "bottom-sheet",
                options = listOf("close", "cta")
            ).toMap()
        )
    }

    /**
     * pageContext is explicitly null here. The component is a "pop-up" rather than a bottom sheet,
     * and the first OverlayParams argument is true.
     */
    fun trackCancelPassengerOverlay() {
        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = PageViewProductParams(
                pageTitleCustom = "check_in_cancel_passenger",
                pageContext = null,
                siteSection = "check_in"
            ).toMap() + OverlayParams(
                true,
                componentSelectorName = "cancel_checkin_validation",
                componentType = "pop-up",
                options = listOf("close", "confirm", "cta")
            ).toMap()
        )
    }

    /**
     * This shares its pageTitleCustom with trackCancelPassengerOverlay but is sent as a page view
     * with a non-null pageContext.
     */
    fun trackCancelPassengerPage() {
        firebaseRepository.sendPageViewEvent(
            params = PageViewProductParams(
                pageTitleCustom = "check_in_cancel_passenger",
                pageContext = "checkin_cancellation_passenger",
                siteSection = "check_in"
            ),
        )
    }

    fun trackCancelCheckInPage() {
        val params = PageViewProductParams(
            pageTitleCustom = "check_in_cancel_check_in",
            pageContext = "checkin_cancellation",
            siteSection = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            params = params
        )
    }
}
