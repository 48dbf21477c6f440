/*
 * Builds and sends analytics events for the checkout payment screen and its card-details step.
 * Each public method picks page parameters from one of two private builders, payment page or card
 * details page, merges them with component or overlay parameters, and passes the combined map to
 * the repository's sendEvent (page views go through sendPageViewEvent instead). Page titles come
 * from the flow's analyticsName, so the same method yields a different title in each flow. The
 * class keeps no state between calls beyond its two injected collaborators, so the methods can be
 * called in any order.
 */
package com.tornetec.android.totoro.checkout.analytics.tagging

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.tornetec.android.totoro.checkout.extension.hasDcpPaymentMethods
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails

/**
 * Each call builds fresh parameter objects, and the only dependencies are the event sink and the
 * use case that formats payment option labels.
 */
class CheckoutPaymentScreenGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkoutGTMEventParamUseCase: CheckoutGTMEventParamUseCase
    ) {

    /**
     * The title is the flow's analyticsName plus "_payment", so a flow named "A" gives
     * "A_payment"; the label_key values below are built by appending to this title.
     */
    private fun createPaymentPageParams(flow: AnalyticsCheckoutFlow) = PageViewProductParams(
        pageContext = "checkout_payment",
        pageTitleCustom = "${flow.analyticsName}_payment",
        siteSection = "checkout"
    )

    /**
     * Shares siteSection with the payment page builder, so only pageContext and the
     * "_payment_card" title suffix tell the two steps apart.
     */
    private fun createCardDetailsPageParams(flow: AnalyticsCheckoutFlow) = PageViewProductParams(
        pageContext = "checkout_payment_card_details",
        pageTitleCustom = "${flow.analyticsName}_payment_card",
        siteSection = "checkout"
    )

    fun trackCurrencySelectionOverlay(flow: AnalyticsCheckoutFlow, ctaClicked: Boolean?, isCardDetails: Boolean) {
        // The options list always has exactly one entry; a null ctaClicked is treated like false
        // and reports "close", and only an explicit true reports "cta".
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = "currency_selection",
            componentType = "bottom-sheet",
            options = listOf(
                if (ctaClicked == true) "cta" else "close"
            )
        )
        // The isCardDetails flag alone picks which page builder supplies the page parameters.
        val pageParams = if (isCardDetails) {
            createCardDetailsPageParams(flow)
        } else {
            createPaymentPageParams(flow)
        }

        // Map plus keeps the right-hand value on a duplicate key, so overlay parameters override
        // any page parameter with the same name.
        firebaseRepository.sendEvent(
            eventName = "select_overlay",
            params = pageParams.toMap() + overlayParams.toMap()
        )
    }

    fun trackCurrencyUpdate(flow: AnalyticsCheckoutFlow, isCardDetails: Boolean, currencyCode: String) {
        // The currency code is sent exactly as given; an empty string is not filtered out.
        val componentParams = mapOf(
            "component_selector_name" to "currency_selection",
            "currency" to currencyCode
        )
        val pageParams = if (isCardDetails) {
            createCardDetailsPageParams(flow)
        } else {
            createPaymentPageParams(flow)
        }

        firebaseRepository.sendEvent(
            eventName = "update_memory",
            params = pageParams.toMap() + componentParams
        )
    }

    /**
     * Built as a plain map rather than OverlayParams so it can carry auto_fired; the event is
     * always attributed to the payment page, even when triggered from card details.
     */
    fun trackBackToPreviousPageOverlay(flow: AnalyticsCheckoutFlow, continueClicked: Boolean) {
        val overlayParams = mapOf(
            "component_selector_name" to "back_to_previous_page",
            "component_type" to  "pop-up",
            "response_required" to true,
            "auto_fired" to false,
            "options" to listOf(
                if (continueClicked) "continue" else "close"
            )
        )
        // There is no card-details variant here, unlike the currency overlay methods.
        val pageParams = createPaymentPageParams(flow)

        firebaseRepository.sendEvent(
            eventName = "select_overlay",
            params = pageParams.toMap() + overlayParams
        )
    }

    fun trackExtraOptionsToggle(flow: AnalyticsCheckoutFlow, expanded: Boolean) {
        val pageParams = createPaymentPageParams(flow)
        // With a page title of "A_payment", label_key becomes "A_payment_extra_options"; expanded
        // true sends "expand" and false sends "collapse".
        val componentParams = mapOf(
            "action" to if (expanded) "expand" else "collapse",
            "component_selector_name" to "extra_options",
            "component_type" to "expand",
            "label_key" to "${pageParams.pageTitleCustom}_extra_options"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackFareConditionsOpen(flow: AnalyticsCheckoutFlow) {
        val pageParams = createPaymentPageParams(flow)
        // A link open has no collapse state, so action is always "open" and there is no flag
        // parameter.
        val componentParams = mapOf(
            "action" to "open",
            "component_selector_name" to "fare_conditions",
            "component_type" to "link",
            "label_key" to "${pageParams.pageTitleCustom}_fare_conditions"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackFareDetailsToggle(flow: AnalyticsCheckoutFlow, expanded: Boolean) {
        val pageParams = createPaymentPageParams(flow)
        // Same shape as the extra options toggle; only the selector name and the label_key suffix
        // differ.
        val componentParams = mapOf(
            "action" to if (expanded) "expand" else "collapse",
            "component_selector_name" to "fare_details",
            "component_type" to "expand",
            "label_key" to "${pageParams.pageTitleCustom}_fare_details"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackFlightDetailsToggle(flow: AnalyticsCheckoutFlow, expanded: Boolean) {
        val pageParams = createPaymentPageParams(flow)
        // Expanded true gives action "expand", false gives "collapse", with label_key ending in
        // "_flight_details".
        val componentParams = mapOf(
            "action" to if (expanded) "expand" else "collapse",
            "component_selector_name" to "flight_details",
            "component_type" to "expand",
            "label_key" to "${pageParams.pageTitleCustom}_flight_details"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackGeneralConditionsOpen(flow: AnalyticsCheckoutFlow) {
        val pageParams = createPaymentPageParams(flow)
        // The label_key suffix repeats the selector name, for example
        // "A_payment_general_conditions_of_sales".
        val componentParams = mapOf(
            "action" to "open",
            "component_selector_name" to "general_conditions_of_sales",
            "component_type" to "link",
            "label_key" to "${pageParams.pageTitleCustom}_general_conditions_of_sales"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackCardDetailsPageView(flow: AnalyticsCheckoutFlow) {
        // Page views pass the params object itself rather than a merged map, so no component
        // fields are attached.
        firebaseRepository.sendPageViewEvent(createCardDetailsPageParams(flow))
    }

    fun trackPaymentPageView(flow: AnalyticsCheckoutFlow) {
        firebaseRepository.sendPageViewEvent(createPaymentPageParams(flow))
    }

    fun trackBottomSheetOverlayView(
        flow: AnalyticsCheckoutFlow,
        selectorName: String,
        isCardDetails: Boolean,
        responseRequired: Boolean,
        hideCta: Boolean
        ) {
        // listOfNotNull drops the null entry, so hideCta true sends ["close"] and false sends
        // ["close", "cta"]; "close" is always first.
        val overlayParams = OverlayParams(
            responseRequired = responseRequired,
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = listOfNotNull(
                "close",
                if (hideCta) null else "cta"
            )
        )

        // The card details builder is used when isCardDetails is true, otherwise the payment page
        // builder.
        val pageParams = if (isCardDetails) {
            createCardDetailsPageParams(flow)
        } else {
            createPaymentPageParams(flow)
        }

        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = pageParams.toMap() + overlayParams.toMap()
        )
    }

    fun trackLegalNoticesOpen(flow: AnalyticsCheckoutFlow) {
        val pageParams = createPaymentPageParams(flow)
        // Same link pattern as fare and general conditions, with selector name "legal_notices".
        val componentParams = mapOf(
            "action" to "open",
            "component_selector_name" to "legal_notices",
            "component_type" to "link",
            "label_key" to "${pageParams.pageTitleCustom}_legal_notices"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackPaymentError(
        flow: AnalyticsCheckoutFlow,
        initializationState: CheckoutInitializationDataState?,
        detailsState: CheckoutDetailsDataState?,
        exception: OrderApiException
    ) {
        // When either state is null, the matching entries are still present in the map with null
        // values; the booking code is sent only as a SHA-256 hex digest, and reference_id is null
        // when there is no booking code.
        val componentParams = mapOf(
            "objective" to "payment_info",
            "cart_reference_id" to initializationState?.conversationStateId,
            "order_reference_id" to detailsState?.orderResponse?.order?.orderId,
            "reference_id" to initializationState?.bookingCode?.let { AnalyticsUtils.sha256Hex(it) },
            "response_type" to "error",
            "response_code" to exception.code,
            "api_name" to exception.apiName
        )
        // The card details page is chosen only when detailsState is non-null and reports DCP
        // payment methods; a null detailsState falls back to the payment page.
        val pageParams = if (detailsState != null && detailsState.hasDcpPaymentMethods()) {
            createCardDetailsPageParams(flow)
        } else {
            createPaymentPageParams(flow)
        }

        firebaseRepository.sendEvent(
            eventName = "error",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackPaymentOptionsSelection(
        flow: AnalyticsCheckoutFlow,
        paymentOptionsDetails: CheckoutPaymentOptionsDetails,
        checkoutDetailsState: CheckoutDetailsDataState,
        isCardDetails: Boolean
    ) {
        // Option labels come from the use case and depend on isCardDetails as well as the payment
        // and checkout details, so the same selection can report different labels on each step.
        val componentParams = mapOf(
            "component_selector_name" to "booking_payment_method",
            "component_type" to "list",
            "response_required" to true,
            "list_name" to "payment_method",
            "list_id" to "payment_options_list",
            "options" to checkoutGTMEventParamUseCase.getPrefilledLabelParams(paymentOptionsDetails, checkoutDetailsState, isCardDetails)
        )
        val pageParams = if (isCardDetails) {
            createCardDetailsPageParams(flow)
        } else {
            createPaymentPageParams(flow)
        }

        // Selections are sent as "select_category", while the initial list display uses
        // "view_category_list".
        firebaseRepository.sendEvent(
            eventName = "select_category",
            params = pageParams.toMap() + componentParams
        )
    }

    fun trackPaymentOptionsView(
        flow: AnalyticsCheckoutFlow,
        paymentOptionsDetails: CheckoutPaymentOptionsDetails
    ) {
        // Uses the use case's plain payment labels rather than the prefilled ones used for
        // selections, and shares the same list_name and list_id so the two events can be matched.
        val componentParams = mapOf(
            "component_selector_name" to "booking_payment_method",
            "component_type" to "list",
            "response_required" to true,
            "list_name" to "payment_method",
            "list_id" to "payment_options_list",
            "options" to checkoutGTMEventParamUseCase.getPaymentLabelParams(paymentOptionsDetails)
        )
        // Always attributed to the payment page, because this method takes no card-details flag.
        firebaseRepository.sendEvent(
            eventName = "view_category_list",
            params = createPaymentPageParams(flow).toMap() + componentParams
        )
    }

    fun trackPopUpOverlayView(flow: AnalyticsCheckoutFlow, selectorName: String) {
        // Options are fixed as "continue" then "close", whatever the selector name, and the
        // component type is "pop-up" rather than "bottom-sheet".
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = selectorName,
            componentType = "pop-up",
            options = listOf(
                "continue",
                "close"
            )
        )
        firebaseRepository.sendEvent(
            eventName = "view_overlay",
            params = createPaymentPageParams(flow).toMap() + overlayParams.toMap()
        )
    }

    fun trackVouchersToggle(
        flow: AnalyticsCheckoutFlow,
        expanded: Boolean
    ) {
        val pageParams = createPaymentPageParams(flow)
        // With a title of "A_payment", label_key becomes "A_payment_vouchers_and_discount_codes";
        // the event name matches the other expand and link methods.
        val componentParams = mapOf(
            "action" to if (expanded) "expand" else "collapse",
            "component_selector_name" to "vouchers_and_discount_codes",
            "component_type" to "expand",
            "label_key" to "${pageParams.pageTitleCustom}_vouchers_and_discount_codes"
        )
        firebaseRepository.sendEvent(
            eventName = "view_additional_information",
            params = pageParams.toMap() + componentParams
        )
    }
}
