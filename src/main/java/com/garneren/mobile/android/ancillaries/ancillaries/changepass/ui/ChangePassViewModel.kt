/*
 * Loads the CHANGE_PASS product offer for the current shop, turns it into view data, lets the user
 * toggle the offer, and on continue adds it to the cart or removes it, then tracks the choice and
 * exits. The offer response is stored once by the init block. totalPriceFlow then reads it
 * together with the live cart to work out the price shown. The waitingState from the base class is
 * acquired and released around both the initial load and the continue action. Whether to add or
 * remove is judged against changePassOffers, which reflects the cart as it was when the view model
 * was built.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.analytics.ChangePassGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.extension.toChangePassViewData
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ChangePassViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    optimizelyRepository: IOptimizelyRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    changePassEventTracking: ChangePassEventTracking,
    changePassGTMEventTracking: ChangePassGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
    private val dispatcherProvider: DispatcherProvider
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillariesPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {

    /**
     * Change pass offers already in the cached cart at construction time, or empty when there is
     * no cached cart. This value is never refreshed, so onContinueClicked compares the user's
     * choice against the cart state from when the screen opened.
     */
    private val changePassOffers = ancillariesPurchaseRepository.getCachedCart(input.shopId)?.productList?.filterIsInstance<ProductOffer.ChangePassOffer>() ?: emptyList()
    private val mutableViewData = MutableStateFlow<ChangePassViewData?>(null)
    val viewData = mutableViewData.asStateFlow()

    /**
     * Written once by the init block. Until then viewData is null, so totalPriceFlow never reaches
     * the branch that reads this.
     */
    private var offerResponse: OfferResponse? = null

    val passengers = ancillariesPurchaseRepository.getPassengers(input.shopId)
    /**
     * Re-evaluates whenever the view data or the cart changes. If the offer is selected, it
     * returns that offer's prices. If not, but the cart still holds a change pass, it returns
     * noProducts. Otherwise it returns null. For example, a selected offer whose price list holds
     * a currency entry of 49.0 and no miles entry gives monetaryAmount 49.0 and milesAmount 0.
     */
    val totalPriceFlow = combine(viewData, ancillariesPurchaseRepository.getCartFlow(input.shopId)) { viewData, cart ->
        val selectedProductId = viewData.takeIf { it?.isSelected == true }?.productId
        val alreadyPurchasedProduct = cart?.productList?.filterIsInstance<ProductOffer.ChangePassOffer>()

        if (selectedProductId != null) {
            val offer = offerResponse?.productList?.filterIsInstance<ProductOffer.ChangePassOffer>()?.find { it.productId == selectedProductId }

            TotalPriceData(
                monetaryAmount = offer?.priceList?.find { it.isCurrency() }?.amount ?: 0.0,
                currencyCode = offer?.priceList?.find { it.isCurrency() && it.currencyCode?.isNotNullOrEmpty() == true }?.currencyCode,
                milesAmount = offer?.priceList?.find { it.isMiles() }?.milesAmount ?: 0L,
            )
        } else if (alreadyPurchasedProduct?.isNotEmptyCollection() == true) {
            // The user has deselected the offer, but a change pass is still in the cart.
            TotalPriceData(noProducts = true)
        } else {
            null
        }
    }

    private val eventTracking: ChangePassEventTracking = changePassEventTracking
    private val gtmEventTracking: ChangePassGTMEventTracking = changePassGTMEventTracking

    init {
        // Any failure of the load is caught inside requestOfferResponse, so release is still
        // reached afterwards.
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            waitingState.acquire()

            offerResponse = requestOfferResponse()
            // A failed load leaves offerResponse null, so null view data is emitted. The flag
            // tells the mapping whether a change pass was already in the cart.
            val viewData = offerResponse?.toChangePassViewData(passengers, changePassOffers.isNotEmpty())

            mutableViewData.emit(viewData)

            waitingState.release()
        }
    }

    /**
     * Any exception is reported as NoOffersFound on the error flow and turned into a null result
     * instead of being rethrown.
     */
    private suspend fun requestOfferResponse(): OfferResponse? {
        return try{
            ancillariesPurchaseRepository.loadProductOffer(input.shopId, ProductClass.CHANGE_PASS)
        } catch (exception: Exception) {
            mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.CHANGE_PASS))
            return null
        }
    }

    /**
     * The cart changes only in two cases. The pass is added when the cart had none and the offer
     * is selected. It is removed when the cart had one and the offer is deselected. Every other
     * combination leaves the cart unchanged but still tracks and exits. Errors are passed to
     * emitError, and the finally block always releases the waiting state.
     */
    fun onContinueClicked(context: Context) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {

            waitingState.acquire()

            try {
                val productToAdd = viewData.value?.takeIf { it.isSelected }

                if (changePassOffers.isEmpty() && productToAdd != null) {
                    // A missing productId is sent as an empty string.
                    ancillariesPurchaseRepository.addProductsToCart(input.shopId, listOf(ProductToAdd(ProductClass.CHANGE_PASS.className, productToAdd.productId ?: "")))
                } else if (changePassOffers.isNotEmpty() && productToAdd == null) {
                    // The removal URL is taken from the cached available-ancillaries links, not
                    // from the cart itself. If no matching entry or href exists, nothing is
                    // removed.
                    val alreadyPurchasedAncillary = ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId)?.links?.cartProductList?.find { it.productClass == ProductClass.CHANGE_PASS.className }

                    alreadyPurchasedAncillary?.href?.let { url ->
                        ancillariesPurchaseRepository.removeProductFromCart(listOf(url))
                        // Reloads the cart after removal, which feeds the cart flow that
                        // totalPriceFlow combines.
                        ancillariesPurchaseRepository.getCart(input.shopId)
                    }
                }

                trackSelection(ProductClass.CHANGE_PASS)
                sendClickOnContinueEvent()

                // first() suspends until the combined flow emits, then takes that single value as
                // the tracked total.
                eventTracking.trackAddToCart("FLX", totalPriceFlow.first())

                exitAncillary(context)
            } catch (exception: Exception) {
                emitError(exception)
            } finally {
                waitingState.release()
            }
        }
    }

    fun sendTrackingEvents() {
        eventTracking.trackChangeFlyScreenView(input.entryPoint)
        gtmEventTracking.trackChangeAndFlyPageView(input.entryPoint)
    }

    /**
     * Only isSelected changes. When no view data has loaded yet, null is emitted again.
     */
    fun setOfferSelected(selected: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            val newViewData = viewData.value?.copy(isSelected = selected)

            mutableViewData.emit(newViewData)
        }
    }

    /**
     * Each first() call collects the combined flow separately, so the amount and the currency code
     * come from two separate evaluations.
     */
    suspend fun sendClickOnContinueEvent() {
        eventTracking.trackChangeFlyContinue(
            input.entryPoint,
            passengers.size,
            totalPriceFlow.first()?.monetaryAmount,
            totalPriceFlow.first()?.currencyCode
        )
    }

    fun trackScreenView() {
        eventTracking.trackChangeFlyTermsConditions(input.entryPoint)
    }
}
