package com.garneren.mobile.android.cul.checkout.model

import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

/**
 * Represents the data state gathered during the checkout initialization phase.
 *
 * @property bookingCode The booking reference code.
 * @property lastName The passenger's last name.
 * @property conversationStateId Optional conversation state identifier.
 * @property uniqueSearchId Search identifier, used for analytics.
 * @property cartCheckoutLink Link for the cart checkout.
 * @property cabinUpsellLink Link for the cabin upsell.
 * @property isBookingWithTimeToThink Indicates if the booking is a "Time to Think" booking.
 * @property paymentResult Result string of a payment, if any.
 * @property feedbackData List of feedback data; not serialized.
 * @property entryPoint The flow from which the checkout was started; not serialized.
 * @property selectedEnvironmentalBundles Selected environmental bundles; not serialized.
 * @property cartResponse The cart response, if loaded; not serialized.
 */
data class CheckoutInitializationDataState(
    val bookingCode: String? = null,
    val lastName: String? = null,
    val conversationStateId: String? = null,
    val uniqueSearchId: String? = null,
    val cartCheckoutLink: String? = null,
    val cabinUpsellLink: String? = null,
    val isBookingWithTimeToThink: Boolean = false,
    val paymentResult: String? = null,
    @Transient val feedbackData: List<FeedbackData> = emptyList(),
    @Transient val entryPoint: AnalyticsCheckoutFlow = AnalyticsCheckoutFlow.Unknown(AnalyticsEntryPoint.DIRECT),
    @Transient val selectedEnvironmentalBundles: List<OfferedProductDetail> = emptyList(),
    @Transient val cartResponse: CartResponse? = null
)
