package com.garneren.mobile.android.ancillaries.common.util.interfaces

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

interface IAncillariesActionCallback {
    fun getDefaultIntent(context: Context): Intent

    /**
     * Overriding functions inherit these defaults and cannot declare their own. feedbackList
     * defaults to null but productDetailsList defaults to an empty list, so implementations must
     * handle both.
     */
    fun getCheckoutIntent(
        context: Context,
        commercialCabinClass: String,
        marketingCabinClass: String,
        originDestinationName: String,
        checkoutFlow: AnalyticsCheckoutFlow,
        cartResponse: CartResponse?,
        feedbackList: List<FeedbackData>? = null,
        productDetailsList: List<OfferedProductDetail>? = emptyList(),
        pnr: String? = null,
        cacheFlightId: String? = null
    ): Intent

}
