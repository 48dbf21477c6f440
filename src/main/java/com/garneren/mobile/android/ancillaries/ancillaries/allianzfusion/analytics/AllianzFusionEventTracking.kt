package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

/**
 * Maps insurance screens to Firebase page views and cart actions to MMP in-app events.
 */
class AllianzFusionEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Sends the page view of the insurance details screen.
     */
    fun trackInsuranceDetails(type: String) {
        // The option type goes in actionName, so details views of different types share one screen
        // name but stay distinguishable.
        val params = PageViewProductParams(
            pageTitleCustom = "ancillaries_insurance_details",
            pageContext = type,
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * Sends the page view of the insurance screen.
     */
    fun trackInsurance() {
        // No actionName here, unlike the details screen.
        val params = PageViewProductParams(
            pageTitleCustom = "ancillaries_insurance",
            siteSection = "ancillaries"
        )
        firebaseRepository.sendPageViewEvent(params)
    }

    /**
     * Sends the add to cart event with the content and the total price, if any.
     */
    fun trackAddToCart(content: String, data: TotalPriceData?) {
        // A null data still sends the event; amount and currency are then passed on as null.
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
