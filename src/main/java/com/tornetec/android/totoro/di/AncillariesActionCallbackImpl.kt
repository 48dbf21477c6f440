/*
 * Supplies the ancillaries module with the next screen to open: a passenger-details intent by
 * default, or a checkout intent once checkout state is ready. The four collaborators are resolved
 * lazily from the Koin scope passed in, so none is fetched until a method first uses it. Building
 * the checkout intent reads the cart, passengers and available ancillaries cached under the shop
 * id. It then records a proceed-to-payment event and fills the checkout repository, and only after
 * that returns the intent.
 */
package com.tornetec.android.totoro.di

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.bookingflow_ui.paxdetails.ui.PaxDetailsActivity
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.findEnvironmentalOfferedProducts
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.tornetec.android.totoro.checkout.activity.CheckoutActivity
import org.koin.core.scope.Scope

class AncillariesActionCallbackImpl(scope: Scope) : IAncillariesActionCallback {

    /**
     * Each `by scope.inject()` is a lazy delegate, resolved from the scope on first access, so
     * constructing this class does not yet look any binding up.
     */
    val checkoutInitializationRepository: ICheckoutInitializationRepository by scope.inject()
    val ancillariesPurchaseRepository: IAncillariesPurchaseRepository by scope.inject()
    val optimizelyRepository: IOptimizelyRepository by scope.inject()
    val commonEventParamUseCase: AncillariesCommonEventParamUseCase by scope.inject()

    override fun getDefaultIntent(context: Context): Intent {
        return PaxDetailsActivity.createIntent(context)
    }

    override fun buildCheckoutIntent(
        context: Context,
        shopId: String,
        bookingCode: String,
        lastName: String,
        entryPoint: AnalyticsCheckoutFlow,
        response: CartResponse?,
        feedbackList: List<FeedbackData>?,
        offeredProducts: List<OfferedProductDetail>?,
        searchId: String?,
        orderLinks: String?,
    ): Intent {
        // Track optimizely "proceed to payment" event
        val cartResponse = ancillariesPurchaseRepository.getCachedCart(shopId)
        val passengersList = ancillariesPurchaseRepository.getPassengers(shopId)
        val cachedAvailableAncillaries = ancillariesPurchaseRepository.getCachedAvailableAncillaries(shopId)
        // Environmental products come from the cached offer and the cached cart, not from the
        // response or offeredProducts arguments, so the tracked SKU reflects what is cached under
        // shopId.
        val eco = findEnvironmentalOfferedProducts(
            response = cachedAvailableAncillaries,
            cartResponse = cartResponse
        )

        // Only the "pn_sku" entry of these params is used; if it is missing, toString() on the
        // null value yields the text "null" rather than throwing.
        val eventParams = commonEventParamUseCase.buildSkuParams(null, cartResponse, eco)
        optimizelyRepository.trackEvent(
            type = OptimizelyEventType.ANCILLARY_PROCEED_TO_PAYMENT,
            properties = mapOf(
                OptimizelyEventProperty.FLOW to entryPoint.flowName,
                OptimizelyEventProperty.SKU to eventParams["pn_sku"].toString(),
                OptimizelyEventProperty.PASSENGER_COUNT to passengersList.size
            )
        )

        // Initialize checkout with all required data
        checkoutInitializationRepository.apply {
            // The shop id is reused as the conversation state id.
            initializeOrderDetails(
                bookingCode = bookingCode,
                lastName = lastName,
                conversationStateId = shopId,
                entryPoint = entryPoint
            )
            setOrderLinks(orderLinks)
            setSearchIdForAnalytics(searchId)
            updateCartResponse(response)
            // Null lists become empty lists, so the repository always receives a non-null list.
            updateSelectedEnvironmentalBundles(offeredProducts ?: emptyList())
            updateFeedbackData(feedbackList ?: emptyList())
            // A checkout started from this path is always flagged as not being a time-to-think
            // booking.
            setBookingWithTimeToThinkFlag(false)
        }
        return CheckoutActivity.newIntent(context)
    }
}
