package com.garneren.mobile.android.cul.checkout.store

import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

/**
 * Actions that build or update the checkout initialization data.
 */
sealed class CheckoutInitializationAction {
    /**
     * Initializes the flow with order details.
     *
     * @property bookingCode The booking identifier.
     * @property lastName The passenger's last name.
     * @property conversationStateId Optional conversation state identifier.
     * @property entryPoint The flow initiating the checkout.
     */
    data class InitializeOrderDetails(
        val bookingCode: String,
        val lastName: String,
        val conversationStateId: String?,
        val entryPoint: AnalyticsCheckoutFlow
    ) : CheckoutInitializationAction()

    /**
     * Initializes the flow from a previously saved state.
     *
     * @property state The full data state to restore.
     * @property paymentResult The payment result, if any.
     */
    data class InitializeFromCache(
        val state: CheckoutInitializationDataState,
        val paymentResult: String?
    ) : CheckoutInitializationAction()

    /**
     * Sets the search ID used for analytics.
     */
    data class SetSearchIdForAnalytics(val uniqueSearchId: String?) : CheckoutInitializationAction()

    /**
     * Sets the cabin upsell link.
     */
    data class SetOrderLinks(val cabinUpsellLink: String?) : CheckoutInitializationAction()

    /**
     * Updates the list of feedback data.
     */
    data class UpdateFeedbackData(val feedbackData: List<FeedbackData>) : CheckoutInitializationAction()

    /**
     * Updates the selected environmental bundles list.
     */
    data class UpdateSelectedEnvironmentalBundles(val productsList: List<OfferedProductDetail>) : CheckoutInitializationAction()

    /**
     * Updates the cart response.
     */
    data class UpdateCartResponse(val cartResponse: CartResponse?) : CheckoutInitializationAction()

    /**
     * Sets the "Time to Think" flag for the booking.
     */
    data class SetBookingWithTimeToThinkFlag(val isBookingWithTimeToThink: Boolean) : CheckoutInitializationAction()
}
