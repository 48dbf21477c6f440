/*
 * Groups into one immutable value the inputs a checkout view model is given: booking and order
 * identifiers, back-navigation flags, an analytics entry point, feedback, an optional cart and
 * chosen environmental bundles.
 */
package com.tornetec.android.totoro.checkout.viewmodel.data

import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

/**
 * Nullable fields may be absent, while the two lists are non-null but may be empty; as a data
 * class it compares by value and supports copy.
 */
data class CheckoutViewModelParameters(
    val conversationStateId: String?,
    val bookingCode: String?,
    val lastName: String?,
    val orderId: String?,
    val posCountry: String?,
    val allowBackBeforePayment: Boolean,
    val allowBackAfterPayment: Boolean,
    val entryPoint: AnalyticsCheckoutFlow,
    val feedbackData: List<FeedbackData>,
    val cartResponse: CartResponse?,
    val uniqueSearchId: String?,
    val selectedEnvironmentalBundles: List<OfferedProductDetail>,
    val cabinUpsellCheckoutLink: String?
    )
