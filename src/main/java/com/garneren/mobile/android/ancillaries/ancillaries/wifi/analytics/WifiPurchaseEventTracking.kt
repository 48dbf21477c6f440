/*
 * Sends the wifi add-to-cart marketing event through the Firebase repository. The event parameters
 * come from the shared ancillaries use case, which combines the content label with the optional
 * price data.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.wifi.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

class WifiPurchaseEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {
    private val params = mapOf(
        "z_application" to "ancillaries"
    )

    fun trackAddToCart(
        content: String,
        data: TotalPriceData?
    ) {
        // When data is null, both the amount and the currency code reach the parameter builder as
        // null, and the event is still sent.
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
