/*
 * Builds analytics payloads for the baggage page and sends them through the Firebase repository.
 * These are GTM "ancillaries_action" events for adding or removing a bag, the special bag button
 * and the flight tabs, plus a page view and an MMP add-to-cart event. The action events are built
 * the same way: event-specific keys first, then the shared common map, then the use case's parent
 * application params. The class keeps no state beyond the constant common map, so the calls can
 * come in any order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

class BagPurchaseEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
) {
    /**
     * Map plus lets later maps win on duplicate keys, so this entry overrides the event params and
     * buildParentApplicationParams overrides this entry.
     */
    private val common = mapOf(
        "z_application" to "ancillaries",
    )

    /**
     * Tracks user action on a bag (removal or addition)
     */
    fun trackBagAction(
        origin: AnalyticsCheckoutFlow,
        action: BagPurchaseAction,
    ) {
        val flowName = origin.analyticsName
        // For ADD this gives z_support "ancillaries_baggage_more" and z_eventvalue "add_bag"; for
        // REMOVE it gives "ancillaries_baggage_less" and "remove_bag".
        val (dl, type) = action.toAnalyticsPair()
        val params = mapOf(
            "ti" to "${flowName}_baggage",
            "z_support" to "ancillaries_baggage_${dl}",
            "dl" to "icon",
            "z_flow_name" to flowName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to type,
        )
        // The event name is the same for all three action trackers; only z_support, dl and
        // z_eventvalue (and, for tabs, the route keys) tell the events apart.
        firebaseRepository.sendGTMEvent(
            "ancillaries_action",
            params + common + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin),
        )
    }

    /**
     * Tracks click on special bag button
     */
    fun trackSpecialBagClick(
        origin: AnalyticsCheckoutFlow,
    ) {
        val flowName = origin.analyticsName
        val params = mapOf(
            "z_support" to "ancillaries_baggage_special_baggage",
            "ti" to "${flowName}_baggage",
            "dl" to "button",
            "z_flow_name" to flowName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to "add_special_baggage",
        )
        firebaseRepository.sendGTMEvent(
            "ancillaries_action",
            params + common + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin),
        )
    }

    fun trackBagPageView(origin: AnalyticsCheckoutFlow) {
        // pageNameOld is built from origin.flowName, while the action events build ti from
        // origin.analyticsName.
        val params = PageViewProductParams(
            pageTitleCustom = "ancillaries_baggage",
            pageNameOld = origin.flowName + "_baggage",
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * Tracks add to cart event
     *
     * @param content The content of the event
     * @param totalPriceData The price data, if any
     */
    fun trackAddToCart(
        content: String,
        totalPriceData: TotalPriceData?,
    ) {
        // Only the monetary amount and currency code are forwarded, so miles are left out; a null
        // totalPriceData passes null for both.
        firebaseRepository.sendMMPInAppEvent(
            "af_add_to_cart_ancillary",
            ancillariesCommonEventParamUseCase.buildContentParams(content, totalPriceData?.monetaryAmount, totalPriceData?.currencyCode)
        )
    }

    /**
     * Tracks bag tab action
     */
    fun trackBagTab(
        origin: AnalyticsCheckoutFlow,
        bookingSize: Int,
        otherBaggagesNumber: Int,
        shoppingCart: List<AncillariesPassenger>?,
    ) {
        val flowName = origin.analyticsName
        // The order of cases matters. A bookingSize of 3 gives "multiple" whatever the other count
        // is. A bookingSize of 2 with otherBaggagesNumber 1 gives "inbound". A bookingSize of 2
        // with any other count, or a size of 0 or 1, gives "outbound".
        val dir = when {
            bookingSize > 2 -> "multiple"
            (bookingSize == 2 && otherBaggagesNumber == 1) -> "inbound"
            else -> "outbound"
        }
        val type = "${dir}_flight"

        // Both codes come from the first passenger only: the origin is the first originList entry
        // and the destination is the last destinationList entry. Each falls back to orEmpty() when
        // the cart, the passenger, the list or the entry is missing.
        val fromAirportCodes = shoppingCart?.firstOrNull()?.originList
            ?.firstOrNull().orEmpty()
        val toAirportCodes = shoppingCart?.firstOrNull()?.destinationList
            ?.lastOrNull().orEmpty()

        // The derived type appears twice, for example "ancillaries_baggage_inbound_flight" in
        // z_support and "inbound_flight" in z_eventvalue.
        val params = mapOf(
            "z_support" to "ancillaries_baggage_$type",
            "ti" to "${flowName}_baggage",
            "dl" to "tab",
            "z_flow_name" to flowName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to type,
            "z_origin" to fromAirportCodes,
            "z_destination" to toAirportCodes,
        )
        firebaseRepository.sendGTMEvent(
            "ancillaries_action",
            params + common + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin),
        )
    }
}
