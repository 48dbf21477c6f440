package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.BannerParams
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

/**
 * Page views go through sendPageViewEvent. Banner and overlay interactions go through sendEvent
 * with flattened param maps.
 */
class CheckinGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkinGTMEventUseCase: CheckinGTMEventUseCase
) {

    fun trackBanner(isViewed: Boolean, linkLabel: String) {
        val params = BannerParams(
            type = "info",
            messageId = "scop_options_test_notif_body",
            hasLink = true,
            linkLabel = linkLabel,
            overlayTab = "faq_extra_options_status"
        )

        // Both events carry identical banner params, so only the event name separates a view from
        // a tap.
        val event = if (isViewed) {
            "view_banner"
        } else {
            "select_banner"
        }

        firebaseRepository.sendEvent(
            event = event,
            params = params.toMap()
        )
    }

    /**
     * Differs from trackFaqOptionSelect only in the overlay value: the confirmation sheet rather
     * than the options sheet.
     */
    fun trackOverlaySelect(option: String) {
        firebaseRepository.sendEvent(
            event = "select_overlay",
            params = OverlayParams(
                false,
                value = "faq_extra_options_status_confirmation",
                type = "bottom-sheet",
                label = listOf(option)
            ).toMap()
        )
    }

    /**
     * Sends a view_overlay event, not a select, with "close" as its only label.
     */
    fun trackCloseOverlayView() {
        firebaseRepository.sendEvent(
            event = "view_overlay",
            params = OverlayParams(
                false,
                value = "faq_extra_options_status_confirmation",
                type = "bottom-sheet",
                label = listOf("close")
            ).toMap()
        )
    }

    fun trackFaqOptionSelect(option: String) {
        firebaseRepository.sendEvent(
            event = "select_overlay",
            params = OverlayParams(
                false,
                value = "faq_extra_options_status",
                type = "bottom-sheet",
                label = listOf(option)
            ).toMap()
        )
    }

    /**
     * Labels list the three actions shown in the options sheet.
     */
    fun trackFaqOptionsView() {
        firebaseRepository.sendEvent(
            event = "view_overlay",
            params = OverlayParams(
                false,
                value = "faq_extra_options_status",
                type = "bottom-sheet",
                label = listOf("cancel", "close", "confirm")
            ).toMap()
        )
    }

    fun trackDocumentPageView(documentType: ConfirmationDocumentType) {
        // As an expression this when must be exhaustive, so a new document type fails to compile
        // here and in getAnalyticsDocumentName until both are mapped.
        val customTermName = when (documentType) {
            ConfirmationDocumentType.BOARDING_PASS -> "checkin_boarding_pass"
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> "checkin_train_ticket"
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> "checkin_confirmation_email"
        }

        val customData = checkinGTMEventUseCase.getAnalyticsDocumentName(documentType)

        // pageName is the same for every document type; only customTerms and customData tell them
        // apart, e.g. "checkin_boarding_pass" with "boarding_pass".
        val params = PageViewProductParams(
            pageName = "check_in_boarding_pass",
            customTerms = customTermName,
            customData = customData,
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    fun trackDocumentSendToEmail(documentType: ConfirmationDocumentType) {
        val customData = checkinGTMEventUseCase.getAnalyticsDocumentName(documentType)

        val params = PageViewProductParams(
            pageName = "check_in_document_send_to_email",
            customTerms = "checkin_boarding_pass_hub_email",
            customData = customData,
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    /**
     * journey is passed unchanged and may be null.
     */
    fun trackConfirmationPage(journey: String?) {
        val params = PageViewProductParams(
            pageName = "check_in_confirmation",
            customTerms = "checkin_confirmation",
            customData = journey,
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    fun trackPassengerListPage() {
        val params = PageViewProductParams(
            pageName = "check_in_passenger_list",
            customTerms = "checkin_pax_list",
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    fun trackPassengerDetailsPage() {
        val params = PageViewProductParams(
            pageName = "check_in_passenger_details",
            customTerms = "checkin_pax_details",
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    fun trackDangerousGoodsConditions() {
        val params = PageViewProductParams(
            pageName = "check_in_dangerous_goods",
            customTerms = "checkin_trip_conditions",
            businessUnit = "check_in"
        )

        // This is sent as an event rather than a page view. Map.plus lets the overlay entries
        // override page entries on duplicate keys.
        firebaseRepository.sendEvent(
            event = "view_overlay",
            params = params.toMap() + OverlayParams(
                false,
                value = "conditions",
                type = "bottom-sheet",
                label = listOf("close")
            ).toMap()
        )
    }

    fun trackDangerousGoodsInformation() {
        val params = PageViewProductParams(
            pageName = "check_in_dangerous_goods",
            customTerms = "checkin_trip_information",
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }

    fun trackPassengerListOverlay(isConfirmation: Boolean) {
        // isConfirmation is passed through as the first OverlayParams argument, which the other
        // calls fix to false or true.
        firebaseRepository.sendEvent(
            event = "view_overlay",
            params = PageViewProductParams(
                pageName = "check_in_passenger_list",
                customTerms = "checkin_pax_list",
                businessUnit = "check_in"
            ).toMap() + OverlayParams(
                isConfirmation,
                value = "select_passengers",
                type = "bottom-sheet",
                label = listOf("close", "cta")
            ).toMap()
        )
    }

    fun trackCancelPassengerOverlay() {
        // customTerms is null here, while the matching page view uses
        // "checkin_cancellation_passenger".
        firebaseRepository.sendEvent(
            event = "view_overlay",
            params = PageViewProductParams(
                pageName = "check_in_cancel_passenger",
                customTerms = null,
                businessUnit = "check_in"
            ).toMap() + OverlayParams(
                true,
                value = "cancel_checkin_validation",
                type = "pop-up",
                label = listOf("close", "confirm", "cta")
            ).toMap()
        )
    }

    fun trackCancelPassengerPage() {
        firebaseRepository.sendPageViewEvent(
            pageParams = PageViewProductParams(
                pageName = "check_in_cancel_passenger",
                customTerms = "checkin_cancellation_passenger",
                businessUnit = "check_in"
            ),
        )
    }

    fun trackCancelCheckInPage() {
        val params = PageViewProductParams(
            pageName = "check_in_cancel_check_in",
            customTerms = "checkin_cancellation",
            businessUnit = "check_in"
        )

        firebaseRepository.sendPageViewEvent(
            pageParams = params
        )
    }
}
