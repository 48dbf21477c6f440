/*
 * Sends analytics events for the checkout confirmation screen through IFirebaseRepository: page
 * views, a bottom-sheet overlay view, share-my-trip clicks and a purchase. confirmationPageParams
 * builds the page-level parameters, and these are merged into the confirmation page view, the
 * overlay event and the purchase event. trackPurchase assembles one large map from the two
 * injected use cases and sends it as a purchase event. For chosen flows it then sends one or two
 * MMP in-app events, gated on revenue and on a connected user. The class keeps no state beyond its
 * injected collaborators, so its methods can be called in any order.
 */
package com.tornetec.android.totoro.checkout.analytics.tagging

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.model.ComponentParams
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.order.extensions.getFlightProduct
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState

class CheckoutConfirmationGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkoutGTMEventParamUseCase: CheckoutGTMEventParamUseCase,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {
    /**
     * Derives the title from the flow's analytics name. For example, a flow named booking yields
     * booking_confirmation, under page context checkout_confirmation and section checkout.
     */
    private fun confirmationPageParams(flow: AnalyticsCheckoutFlow): PageViewProductParams {
        return PageViewProductParams(
            pageContext = "checkout_confirmation",
            pageTitleCustom = flow.analyticsName + "_confirmation",
            siteSection = "checkout",
        )
    }

    fun trackConfirmationPageView(flow: AnalyticsCheckoutFlow) {
        val pageViewParams = confirmationPageParams(flow)
        firebaseRepository.sendPageViewEvent(pageViewParams)
    }

    /**
     * The overlay is always described as a bottom-sheet whose only option is close.
     */
    fun trackViewOverlay(flow: AnalyticsCheckoutFlow, selectorName: String) {
        val overlayParams = OverlayParams(
            componentSelectorName = selectorName,
            componentType = "bottom-sheet",
            options = listOf("close")
        )
        val pageViewParams = confirmationPageParams(flow)
        // On a duplicate key, Kotlin map addition keeps the right-hand value, so an overlay field
        // overrides a page field with the same key.
        val params = pageViewParams.toMap() + overlayParams.toMap()
        firebaseRepository.sendEvent(
            "view_overlay",
            params
        )
    }

    /**
     * Unlike the confirmation page view, this page view takes no flow, so it carries no custom
     * page title.
     */
    fun trackShareMyTripPage() {
        val pageParams = PageViewProductParams(
            pageContext = "share_my_trip",
            siteSection = "checkout",
        )

        firebaseRepository.sendPageViewEvent(pageParams)
    }

    fun trackPurchase(
        checkoutInitializationDataState: CheckoutInitializationDataState,
        checkoutDetailsState: CheckoutDetailsDataState,
        isUserConnected: Boolean
    ) {
        val flow = checkoutInitializationDataState.entryPoint
        val cart = checkoutInitializationDataState.cartResponse
        val order = checkoutDetailsState.orderResponse
        val paymentOptions = checkoutDetailsState.paymentOptionsResponse
        val envBundles = checkoutInitializationDataState.selectedEnvironmentalBundles
        // This is null when the order response or its inner order is null, and that null is passed
        // on to the ancillary use case.
        val pnr = order?.order?.getFlightProduct()

        val pnSku = ancillariesCommonEventParamUseCase.buildSkuParams(
            orderResponse = order,
            cart = cart,
            selectedEnvironmentalBundles = envBundles,
        )

        val eventParam = mutableMapOf<String, Any?>().apply {
            // The same SKU values are reported under two keys, item_variant and pn_sku.
            put("item_variant", pnSku.values)
            put("pn_sku", pnSku.values)
        }

        // The maps are added left to right, so on a key clash the later map wins; eventParam comes
        // last and therefore fixes item_variant and pn_sku. The two buildEventParams calls differ:
        // the first asks for revenue, and the second passes the payment options as miles payment
        // methods.
        val params = confirmationPageParams(flow).toMap() +
                checkoutGTMEventParamUseCase.getPurchaseParams(
                    checkoutInitializationDataState = checkoutInitializationDataState,
                    orderResponse = order,
                    isUpgrade = flow.entryPoint == AnalyticsEntryPoint.LAST_MINUTE_PAID_UPGRADE
                ) +

                checkoutGTMEventParamUseCase.getFlightParams(
                    productList = order?.order?.productList
                ) +
                checkoutGTMEventParamUseCase.getPaymentParams(checkoutDetailsState) +
                checkoutGTMEventParamUseCase.getEvoucherParams(paymentOptions) +
                checkoutGTMEventParamUseCase.getTicketingParams(isUserConnected, paymentOptions) +

                ancillariesCommonEventParamUseCase.buildEventParams(
                    flightProduct = pnr,
                    cart = cart,
                    selectedEnvironmentalBundles = envBundles,
                    withRevenue = true,
                ) +
                ancillariesCommonEventParamUseCase.buildEventParams(
                    flightProduct = pnr,
                    cart = cart,
                    selectedEnvironmentalBundles = envBundles,
                    paymentMethodsMiles = paymentOptions,
                ) +
                eventParam

        firebaseRepository.sendEvent(
            "purchase",
            params
        )

        // In-app events are only sent for these flows; check-in additionally needs a non-empty cart
        val shouldSendInAppEvent = setOf("booking", "trip", "checkin", "homepage").contains(
            flow.analyticsName
        ) && (flow.analyticsName != "checkin" || cart?.productList?.isNotEmpty() == true)

        // Everything after this line concerns MMP in-app events only; the purchase event above has
        // already been sent. For example, a checkin flow with a null cart gives a null isNotEmpty
        // result, which is not true, so the method returns here.
        if (!shouldSendInAppEvent) return

        // Only booking gets the flight event name; trip, checkin and homepage all use the
        // ancillary name.
        val inAppEventName =
            if (flow.analyticsName == "booking") "af_purchase_booking_flight" else "af_purchase_ancillary"

        // A booking with ancillaries also reports the ancillary purchase as a trip upsell
        if (flow.analyticsName == "booking" &&
            eventParam["pn_sku"].toString().endsWith(";")
        ) {
            // The upsell parameters fix the last confirmation page to trip and set isUpgrade to
            // true. The main parameters below instead use the flow's own name and add the order id
            // as booking reference.
            val upsellProductParams = ancillariesCommonEventParamUseCase.buildEventParams(
                flightProduct = pnr,
                cart = cart,
                selectedEnvironmentalBundles = envBundles,
                paymentMethodsMiles = paymentOptions,
                withRevenue = true,
                getLastConfirmationPage = "trip",
            ) + checkoutGTMEventParamUseCase.getOrderTrackingParams(
                value = flow.analyticsName,
                orderResponse = paymentOptions,
                isUpgrade = true,
                checkoutInitializationDataState = checkoutInitializationDataState
            )

            // Entries with null values are dropped before sending, since the MMP params map only
            // holds non-null values.
            val revenue = upsellProductParams["af_revenue"]
            if (revenue != null && isUserConnected) {
                firebaseRepository.sendMMPInAppEvent(
                    eventName = "af_purchase_ancillary",
                    params = upsellProductParams.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
                )
            }
        }

        // This runs for every flow that passed the gate, so a booking that took the upsell branch
        // can send both af_purchase_ancillary and af_purchase_booking_flight.
        val purchaseParams = ancillariesCommonEventParamUseCase.buildEventParams(
            flightProduct = pnr,
            cart = cart ,
            selectedEnvironmentalBundles = envBundles,
            paymentMethodsMiles = paymentOptions,
            withRevenue = true,
            getLastConfirmationPage = flow.analyticsName
        ) + checkoutGTMEventParamUseCase.getOrderTrackingParams(
            value = flow.analyticsName,
            orderResponse = paymentOptions,
            checkoutInitializationDataState = checkoutInitializationDataState,
            bookingReference = order?.order?.orderId
        )

        // This uses the same gate as the upsell event: the event is skipped when af_revenue is
        // missing or the user is not connected.
        val revenue = purchaseParams["af_revenue"]
        if (revenue != null && isUserConnected) {
            firebaseRepository.sendMMPInAppEvent(
                eventName = inAppEventName,
                params = purchaseParams.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
            )
        }
    }


    /**
     * Builds its parameters by hand with a fixed label_key, unlike trackShareMyTripButton, which
     * goes through ComponentParams.
     */
    fun trackShareMyTripClick() {
        val eventParams: MutableMap<String, Any> = mutableMapOf(
            "action" to "click",
            "label_key" to "checkout_confirmation_share_my_trip",
            "component_name" to "share_my_trip",
            "component_type" to "button",
        )

        firebaseRepository.sendEvent("click_interaction", eventParams)
    }

    /**
     * Both variants send click_interaction for the share_my_trip button and differ only in
     * labelKey, which is icon or card.
     */
    fun trackShareMyTripButton(isIcon: Boolean) {
        val type = if (isIcon) "icon" else "card"

        val componentParams = ComponentParams(
            componentName = "share_my_trip",
            componentType = "button",
            action = "click",
            labelKey = type,
        ).toMap()

        firebaseRepository.sendEvent("click_interaction", componentParams)
    }
}
