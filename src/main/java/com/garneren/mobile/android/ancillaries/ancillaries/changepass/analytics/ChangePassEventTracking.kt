/*
 * Sends analytics events for the change-fly screen through the Firebase repository. The continue,
 * terms-and-conditions and screen-view methods each build a screen map keyed on the flow's
 * analytics name. They merge it with a shared application map, an event map where there is one,
 * and parent application params from the use case, then send the result as an "ancillaries_action"
 * event. trackAddToCart instead sends an in-app event with content params built by the use case.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

class ChangePassEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {
    /**
     * Common parameter placed first in each ancillaries_action map, so any later map with the same
     * key overrides it.
     */
    private val default = mapOf(
        "z_application" to "ancillaries"
    )

    fun trackChangeFlyContinue(
        origin: AnalyticsCheckoutFlow,
        quantity: Int,
        price: Double?,
        currencyCode: String?
    ) {
        val flowName = origin.analyticsName
        // For a flow whose analyticsName is "booking", ti becomes "booking_change_fly".
        val screen = mapOf(
            "ti" to "${flowName}_change_fly",
            "z_support" to "ancillaries_change_fly_continue",
            "dl" to "button",
            "z_flow_name" to flowName
        )
        // Quantity, price and currency are passed as given; a null price or currency stays null in
        // the map.
        val event = mapOf<String, Any?>(
            "z_eventplace" to "change_fly",
            "z_eventtype" to "change_fly_selection",
            "z_eventvalue" to "continue",
            "pn_sku" to "FLX",
            "tx_e" to "a",
            "tx_u" to quantity,
            "tx_s" to price,
            "z_currency" to currencyCode
        )

        // Map plus keeps the right-hand value on duplicate keys, so parent application params win
        // over default, screen and event entries.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            default + screen + event + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }

    fun trackChangeFlyTermsConditions(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val screen = mapOf(
            "ti" to "${flowName}_change_fly",
            "z_support" to "ancillaries_change_fly_terms_conditions",
            "dl" to "button",
            "z_flow_name" to flowName
        )
        val event = mapOf(
            "z_eventplace" to "change_fly",
            "z_eventtype" to "expand",
            "z_eventvalue" to "terms_conditions"
        )

        firebaseRepository.sendEvent(
            "ancillaries_action",
            default + screen + event + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }

    /**
     * Sends only default, screen and parent params, with dl set to screenview and no event map.
     */
    @Deprecated("use [ChangePassGTMEventTracking] instead")
    fun trackChangeFlyScreenView(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val screen = mapOf(
            "ti" to "${flowName}_change_fly",
            "z_support" to "ancillaries_change_fly",
            "dl" to "screenview",
            "z_flow_name" to flowName
        )

        firebaseRepository.sendEvent(
            "ancillaries_action",
            default + screen + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }

    fun trackAddToCart(content: String, data: TotalPriceData?) {
        // Null data passes a null amount and currency to the content params.
        firebaseRepository.sendMMPInAppEvent(
            "af_add_to_cart_ancillary",
            ancillariesCommonEventParamUseCase.buildContentParams(
                content,
                data?.monetaryAmount,
                data?.currencyCode
            )
        )
    }
}
