/*
 * Builds lounge analytics events and sends them through IFirebaseRepository. The two legacy
 * "ancillaries_action" events (access confirm and screen view) share one pattern: a per-event map
 * is merged with defaultParams and with parent-application params from the common use case for the
 * same checkout flow. trackAddToCart sends a separate MMP in-app event whose params come entirely
 * from the use case. The class holds no mutable state, so calls can happen in any order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

class LoungeEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Fixed tag merged into both legacy events. It is never sent with the add-to-cart event.
     */
    private val defaultParams = mapOf("z_application" to "ancillaries")

    fun trackLoungeAccessConfirm(origin: AnalyticsCheckoutFlow) {
        // Unlike the screen view, the confirm event also carries the event place, type and value
        // keys.
        val eventPlaceParams = mapOf(
            "ti" to "${origin.analyticsName}_lounge_access",
            "z_support" to "ancillaries_lounge_access_confirm",
            "dl" to "button",
            "z_flow_name" to origin.analyticsName,
            "z_eventplace" to "ancillaries_lounge",
            "z_eventtype" to "lounge_access",
            "z_eventvalue" to "confirm"
        )

        // Kotlin map plus lets the right-hand map win on duplicate keys. Parent-application params
        // therefore override defaultParams, which override the event's own keys.
        firebaseRepository.sendEventLegacy(
            "ancillaries_action",
            eventPlaceParams + defaultParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    fun trackLoungeAccessScreenView(origin: AnalyticsCheckoutFlow) {
        val params = mapOf(
            "ti" to "${origin.analyticsName}_lounge_access",
            "z_support" to "ancillaries_lounge_access",
            "dl" to "screenview",
            "z_flow_name" to origin.analyticsName
        )

        firebaseRepository.sendEventLegacy(
            "ancillaries_action",
            params + defaultParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * A null data passes null for both value and currency rather than skipping the event.
     */
    fun trackAddToCart(content: String, data: TotalPriceData?) {
        firebaseRepository.sendMMPInAppEvent(
            eventName = "af_add_to_cart_ancillary",
            params = ancillariesCommonEventParamUseCase.buildContentParams(
                content = content,
                value = data?.monetaryAmount,
                currency = data?.currencyCode
            )
        )
    }

}
