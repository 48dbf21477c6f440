package com.garneren.mobile.android.cul.checkout

import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import kotlinx.coroutines.flow.StateFlow

/**
 * Checkout initialization data flow repository.
 * */
interface ICheckoutInitializationRepository {

    // region EXPOSED STATES

    /**
     * Internal state flow store of the flow data.
     * */
    val dataStateFlow: StateFlow<CheckoutInitializationDataState>

    /**
     * Cached order ID and list of possible payment links.
     * */
    val cachedOrderAndLinks: Pair<String?, Map<String, Link>>

    // endregion

    // region METHODS

    /**
     * Initialize the order details.
     * */
    fun initializeOrderDetails(
        bookingCode: String,
        lastName: String,
        conversationStateId: String? = null,
        entryPoint: AnalyticsCheckoutFlow
    )

    /**
     * Updates the [com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse].
     * */
    fun updateCartResponse(cartResponse: CartResponse?)

    /**
     * Set the order links.
     * */
    fun setOrderLinks(cabinUpsellLink: String?)

    /**
     * Set the unique search id for tracking purposes.
     * */
    fun setSearchIdForAnalytics(uniqueSearchId: String?)

    /**
     * Set the feedback data.
     * */
    fun updateFeedbackData(feedbackData: List<FeedbackData>)

    /**
     * Set if the booking is suitable for customer with time to think.
     * */
    fun setBookingWithTimeToThinkFlag(isBookingWithTimeToThink: Boolean)

    /**
     * Set the list of environmental bundles selected.
     * */
    fun updateSelectedEnvironmentalBundles(productsList: List<OfferedProductDetail>)

    /**
     * Initialize the cached data.
     * */
    fun initializeFromCache(paymentResult: String?)

    /**
     * Clear the cached data.
     * */
    fun clearCache()

    /**
     * Save the data to the cache.
     * */
    fun saveToCache(orderId: String?, paymentLinks: Map<String, Link>)

    /**
     * Returns the first data state emitted by the state flow.
     * */
    suspend fun awaitDataState(): CheckoutInitializationDataState

    // endregion
}
