/*
 * Backs the insurance ancillary screens by merging the shop's offers and cart into one stream of
 * insurance data, holding the offer the user picked, and adding or removing insurance in the cart.
 * The remove link published in insuranceOffersLiveData is what deleteInsuranceOffers sends to the
 * repository. setSelectedInsuranceOffer must run before addInsuranceOfferToCart, because the add
 * takes its product id from that selection. Both cart actions count work through the inherited
 * _loading counter, report failures with the caller's text, and call exitAncillary only on
 * success.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.InsuranceEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.model.SelectedInsuranceOffer
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModelOld
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getInsuranceData
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.AdditionalInfoPair
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceAdditionalInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceDataWrapper
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.TermsAndConditions
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class InsuranceViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    waitingLiveData: WaitingLiveData,
    private val optimizelyRepository: IOptimizelyRepository,
    private val insuranceEventTracking: InsuranceEventTracking,
    private val dispatcher: DispatcherProvider,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
) : AncillaryViewModelOld(input, ancillariesActionCallback, ancillariesPurchaseRepository, waitingLiveData) {

    // Insurance data (with the remove link of the insurance product in the cart) paired with the type of its first offer
    val insuranceOffersLiveData: LiveData<Pair<InsuranceDataWrapper, String?>> =
        ancillariesPurchaseRepository.getOffersFlow(input.shopId).combine(
            ancillariesPurchaseRepository.getCartFlow(input.shopId)
        ) { offers, cart ->
            offers?.let {
                // The combine lambda runs whenever either flow emits, once both have emitted; null
                // offers yield null, which filterNotNull drops, so observers only see emissions
                // with offer data.
                val insuranceData = it.getInsuranceData()
                // find returns the first cart product whose class equals "Insurance Policy"
                // ignoring case, so "insurance policy" also matches; with no match both the remove
                // link and the type become null.
                val insuranceProduct = cart?.productList?.find { product ->
                    product.productClass.equals("Insurance Policy", true)
                }
                // apply sets removeLink on the wrapper from getInsuranceData and returns that same
                // wrapper as the pair's first item; the second item is the first offer's type only
                // when the cart product is an InsuranceOffers.
                insuranceData.apply {
                    removeLink = insuranceProduct?.cartLinks?.selfLink
                } to (insuranceProduct as? ProductOffer.InsuranceOffers)?.insuranceOfferList?.getOrNull(0)?.type
            }
        }
            .filterNotNull()
            .asLiveData()

    /**
     * Written only through setSelectedInsuranceOffer and exposed read-only by
     * getSelectedInsuranceOfferLiveData.
     */
    private val _selectedInsuranceOfferLiveData = MutableLiveData<SelectedInsuranceOffer>()

    fun addInsuranceOfferToCart(context: Context, errorText: String, fiscalCode: String) {
        // The selection is read once before the coroutine starts, so later selection changes do
        // not affect this request.
        val insuranceOffer = getSelectedInsuranceOfferLiveData().value?.insuranceOffer
        viewModelScope.launch(dispatcher.main()) {
            // The matching decrement in finally returns the loading count to its earlier value
            // whether the add succeeds or throws.
            _loading.increment()
            try {
                // The fiscal code travels as the only additional info entry of a single product,
                // under the key FISCALCODE.
                ancillariesPurchaseRepository.addProductsToCart(
                    input.shopId,
                    listOf(
                        ProductToAdd(
                            productClass = "Insurance Policy",
                            productId = insuranceOffer?.productId ?: "",
                            additionalInfoList = listOf(
                                AdditionalInfoPair(
                                    key = "FISCALCODE",
                                    value = fiscalCode
                                )
                            )
                        )
                    )
                )

                // A copy of the cached cart keeps only insurance products, so the SKU parameter is
                // built from insurance items alone; with no cached cart, null is passed on.
                val filteredCart = ancillariesPurchaseRepository.getCacheCart(input.shopId)?.let { cacheCart ->
                    cacheCart.copy(
                        productList = cacheCart.productList.filter { offer ->
                            offer.productClass == ProductClass.INSURANCE.className
                        }
                    )
                }
                // Only the "pn_sku" entry of the returned map is used; toString below gives "null"
                // when that key is absent.
                val skuCodeList = ancillariesCommonEventParamUseCase.getSKUParam(null, filteredCart, emptyList()).get("pn_sku")
                optimizelyRepository.trackEvent(
                    OptimizelyEventType.ANCILLARY_SELECTION,
                    mapOf(
                        OptimizelyEventProperty.TYPE to "INS",
                        OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                        OptimizelyEventProperty.SKU to skuCodeList.toString(),
                        OptimizelyEventProperty.ADD_TO_CART to true
                    )
                )

                // Reached only after both the add and the tracking call finish without throwing.
                exitAncillary(context)
            } catch (exception: Exception) {
                // The caught exception is replaced by one carrying errorText, so _error observers
                // see that message instead of the original cause.
                _error.value = Exception(errorText)
            } finally {
                _loading.decrement()
            }
        }
    }

    fun deleteInsuranceOffers(context: Context, errorText: String) {
        viewModelScope.launch {
            _loading.increment()
            try {
                // The link is the cart insurance product's self link, taken from the latest value
                // of insuranceOffersLiveData.
                ancillariesPurchaseRepository.removeProductFromCart(
                    listOf(
                        insuranceOffersLiveData.value?.first?.removeLink.orEmpty()
                    )
                )
                // The cart is requested again after the removal, before leaving the screen.
                ancillariesPurchaseRepository.getCart(input.shopId)
                exitAncillary(context)
            } catch (exception: Exception) {
                _error.value = Exception(errorText)
            } finally {
                _loading.decrement()
            }
        }
    }

    fun getSelectedInsuranceOfferLiveData(): LiveData<SelectedInsuranceOffer> {
        return _selectedInsuranceOfferLiveData
    }

    /**
     * A null offer sends no event; onInsuranceOfferConfirmed behaves the same way.
     */
    fun onInsuranceOfferClick(insuranceOffer: InsuranceOffer?) {
        insuranceOffer?.let { offer ->
            insuranceEventTracking.sendClickOnInsuranceProductEvent(input.entryPoint, offer)
        }
    }

    fun onInsuranceOfferConfirmed(insuranceOffer: InsuranceOffer?) {
        insuranceOffer?.let { offer ->
            insuranceEventTracking.sendClickOnConfirmEvent(input.entryPoint, offer)
        }
    }

    fun onResume() {
        insuranceEventTracking.sendLandOnInsuranceScreenEvent(input.entryPoint)
    }

    fun onResumeDetail() {
        insuranceEventTracking.sendLandOnDetailInsuranceScreenEvent(input.entryPoint)
    }

    fun setSelectedInsuranceOffer(
        insuranceOffer: InsuranceOffer?,
        additionalInfoList: List<InsuranceAdditionalInfo>,
        termsAndConditions: TermsAndConditions?,
        insuranceInCart: Boolean,
    ) {
        // postValue may be called from any thread but sets the value later on the main thread, so
        // reading the LiveData right after this call can still return the previous selection.
        _selectedInsuranceOfferLiveData.postValue(
            SelectedInsuranceOffer(
                insuranceOffer,
                additionalInfoList,
                termsAndConditions,
                insuranceInCart
            )
        )
    }

}
