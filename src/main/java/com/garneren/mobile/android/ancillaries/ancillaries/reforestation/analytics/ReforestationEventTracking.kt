/*
 * Sends the reforestation add-to-cart event. Content parameters are built from the content name
 * and the optional total price's amount and currency, then sent through the Firebase repository as
 * an MMP in-app event.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

internal class ReforestationEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
) {

    fun trackAddToCart(content: String, data: TotalPriceData?) {

        // When data is null, the amount and currency are passed as null and the event is still
        // sent.
        val contentParameters = ancillariesCommonEventParamUseCase.buildContentParams(
            content,
            data?.monetaryAmount,
            data?.currencyCode
        )

        firebaseRepository.sendMMPInAppEvent(
            eventName = "af_add_to_cart_ancillary",
            contentParameters
        )
    }
}
