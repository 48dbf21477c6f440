/*
 * Declares the callback that ancillaries screens use to get navigation intents from their host: a
 * default intent, and a checkout intent built from booking, cart and analytics data.
 */
package com.garneren.mobile.android.ancillaries.common.util.interfaces

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

interface IAncillariesActionCallback {
    /**
     * Needs only a Context and must return a non-null Intent.
     */
    fun getDefaultIntent(context: Context): Intent

    /**
     * Overriding functions inherit these defaults and cannot declare their own. feedbackList and
     * offeredProducts may be null, so implementations must handle both.
     */
    fun buildCheckoutIntent(
        context: Context,
        shopId: String,
        bookingCode: String,
        lastName: String,
        entryPoint: AnalyticsCheckoutFlow,
        response: CartResponse?,
        feedbackList: List<FeedbackData>? = null,
        offeredProducts: List<OfferedProductDetail>? = emptyList(),
        searchId: String? = null,
        orderLinks: String? = null
    ): Intent

}
