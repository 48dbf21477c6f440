/*
 * Bridges the checkout initialization store with persistent preferences. State changes are
 * forwarded as actions to the store, and the store's current state, an order ID and payment links
 * can be written to three preference keys. initializeFromCache reads back what saveToCache wrote,
 * but only replays it into a store that still holds its default state, and clearCache removes all
 * three keys. Reads of the state go through dataStateFlow or awaitDataState, both backed by the
 * store's flow.
 */
package com.garneren.mobile.android.cul.checkout

import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.common.repository.preferences.IPreferenceRepository
import com.garneren.mobile.android.common.util.enums.PreferencesType
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.checkout.helper.mapLinksToJsonString
import com.garneren.mobile.android.cul.checkout.helper.mapToCheckoutInitializationState
import com.garneren.mobile.android.cul.checkout.helper.mapToCheckoutLinks
import com.garneren.mobile.android.cul.checkout.helper.mapToJsonString
import com.garneren.mobile.android.cul.checkout.model.CheckoutInitializationDataState
import com.garneren.mobile.android.cul.checkout.store.CheckoutInitializationAction
import com.garneren.mobile.android.cul.checkout.store.ICheckoutInitializationStoreRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.order.model.response.Link
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Implementation of ICheckoutInitializationRepository.
 * Delegates state management & business logic to ICheckoutInitializationStoreRepository,
 * and provides persistence functionality using IPreferenceRepository.
 * */
class CheckoutInitializationRepository(
    private val checkoutInitializationStoreRepository: ICheckoutInitializationStoreRepository,
    private val preferenceRepository: IPreferenceRepository
) : ICheckoutInitializationRepository {
    /**
     * These are the preference keys written by saveToCache and removed together by clearCache.
     */
    companion object {
        private const val CHECKOUT_INITIALIZATION_STATE_KEY = "CHECKOUT_INITIALIZATION_STATE"
        private const val CHECKOUT_ORDER_ID_KEY = "CHECKOUT_ORDER_ID"
        private const val CHECKOUT_LINKS_KEY = "CHECKOUT_LINKS"
    }

    // region EXPOSED STATES

    override val dataStateFlow: StateFlow<CheckoutInitializationDataState>
        get() = checkoutInitializationStoreRepository.getDataState()

    /**
     * Read straight from preferences on each access, independent of the current store state.
     */
    override val cachedOrderAndLinks: Pair<String?, Map<String, Link>>
        get() {
            val cachedOrderId: String? = preferenceRepository.getString(CHECKOUT_ORDER_ID_KEY, null)
            val cachedLinks: String? = preferenceRepository.getString(CHECKOUT_LINKS_KEY, null)

            // A missing key gives an empty map, and unparsable JSON also gives one because
            // mapToCheckoutLinks logs the error and returns an empty map; with nothing cached the
            // result is null paired with an empty map.
            val mappedLinks: Map<String, Link> = cachedLinks?.mapToCheckoutLinks() ?: mapOf()

            return cachedOrderId to mappedLinks
        }

    // endregion

    // region METHODS

    override fun clearCache() {
        // After these removals the next initializeFromCache dispatches nothing, and
        // cachedOrderAndLinks returns null with an empty map.
        preferenceRepository.removePreference(CHECKOUT_INITIALIZATION_STATE_KEY)
        preferenceRepository.removePreference(CHECKOUT_ORDER_ID_KEY)
        preferenceRepository.removePreference(CHECKOUT_LINKS_KEY)
    }

    override fun saveToCache(orderId: String?, paymentLinks: Map<String, Link>) {
        // Serializes the store's current value; if Gson fails, the helper returns null and any
        // previously saved state is left in place.
        checkoutInitializationStoreRepository.getDataState().value.mapToJsonString()?.let {
            preferenceRepository.savePreference(PreferencesType.PrefString(it), CHECKOUT_INITIALIZATION_STATE_KEY)
        }

        // A null order ID writes nothing, so an earlier cached ID stays until clearCache runs.
        orderId?.let {
            preferenceRepository.savePreference(PreferencesType.PrefString(it), CHECKOUT_ORDER_ID_KEY)
        }

        paymentLinks.mapLinksToJsonString()?.let {
            preferenceRepository.savePreference(PreferencesType.PrefString(it), CHECKOUT_LINKS_KEY)
        }
    }

    override fun initializeFromCache(paymentResult: String?) {
        // Restores only into a store still equal to a default-constructed state, so cached data
        // never overwrites a flow that has already started.
        if (checkoutInitializationStoreRepository.getDataState().value != CheckoutInitializationDataState()) return
        val cachedState: String? = preferenceRepository.getString(CHECKOUT_INITIALIZATION_STATE_KEY, null)
        // An absent key or JSON that fails to parse yields null, in which case nothing is
        // dispatched and the store keeps its default state.
        val checkoutInitializationDataState = cachedState?.mapToCheckoutInitializationState()
        if (checkoutInitializationDataState != null) {
            checkoutInitializationStoreRepository.dispatch(
                CheckoutInitializationAction.InitializeFromCache(checkoutInitializationDataState, paymentResult)
            )
        }
    }

    override suspend fun awaitDataState(): CheckoutInitializationDataState {
        // A StateFlow always holds a value, so first returns the current state rather than waiting
        // for a new emission.
        return checkoutInitializationStoreRepository.getDataState().first()
    }

    /**
     * Like the setters below, this only wraps its arguments in a store action. The resulting state
     * reaches callers through dataStateFlow, not through this call, and is persisted only when
     * saveToCache is called.
     */
    override fun initializeOrderDetails(
        bookingCode: String,
        lastName: String,
        conversationStateId: String?,
        entryPoint: AnalyticsCheckoutFlow
    ) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.InitializeOrderDetails(
                bookingCode = bookingCode,
                lastName = lastName,
                conversationStateId = conversationStateId,
                entryPoint = entryPoint
            )
        )
    }

    override fun setOrderLinks(cabinUpsellLink: String?) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.SetOrderLinks(
                cabinUpsellLink = cabinUpsellLink
            )
        )
    }

    override fun setSearchIdForAnalytics(uniqueSearchId: String?) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.SetSearchIdForAnalytics(
                uniqueSearchId = uniqueSearchId
            )
        )
    }

    override fun updateFeedbackData(feedbackData: List<FeedbackData>) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.UpdateFeedbackData(
                feedbackData = feedbackData
            )
        )
    }

    override fun setBookingWithTimeToThinkFlag(isBookingWithTimeToThink: Boolean) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.SetBookingWithTimeToThinkFlag(isBookingWithTimeToThink)
        )
    }

    override fun updateSelectedEnvironmentalBundles(productsList: List<OfferedProductDetail>) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.UpdateSelectedEnvironmentalBundles(productsList)
        )
    }

    override fun updateCartResponse(cartResponse: CartResponse?) {
        checkoutInitializationStoreRepository.dispatch(
            CheckoutInitializationAction.UpdateCartResponse(cartResponse)
        )
    }
    // endregion
}
