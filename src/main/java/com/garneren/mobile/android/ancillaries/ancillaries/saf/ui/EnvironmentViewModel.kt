/*
 * A view model for a screen that offers environmental products to each passenger and shows related
 * cards and bottom sheets. On creation it loads the environmental product offer once and turns it
 * into a header text, a list of rows and three optional bottom sheet contents, all exposed as
 * observable state. Switch clicks rewrite the row list, and the running total is derived by
 * combining that list with the cart flow. On continue, the selection is compared with a snapshot
 * of the cart taken at construction, and the cart is updated only when they differ. The remaining
 * handlers only forward user events to the two tracking classes.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.ui

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.EnvironmentalSafGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants.EnvironmentalSafLinkType
import com.garneren.mobile.android.ancillaries.ancillaries.saf.model.EnvironmentItem
import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.OfferResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.getProductVersionedContents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Every repository call is keyed by input.shopId, and the shared dependencies are passed on to
 * AncillaryViewModel, which supplies waitingState, mutableErrors, emitError, trackSelection and
 * exitAncillary.
 */
internal class EnvironmentViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val featureRepository: IFeatureRepository,
    optimizelyRepository: IOptimizelyRepository,
    private val environmentalSafEventTracking: EnvironmentalSafEventTracking,
    private val environmentalSafGtmEventTracking: EnvironmentalSafGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val dispatcher: DispatcherProvider,
) : AncillaryViewModel(
    input = input,
    ancillariesActionCallback = ancillariesActionCallback,
    ancillariesPurchaseRepository = ancillaryPurchaseRepository,
    optimizelyRepository = optimizelyRepository,
    ancillariesCommonEventParamUseCase = ancillariesCommonEventParamUseCase,
    firebaseRepository = firebaseRepository,
) {
    /**
     * Assigned once in init. It stays null until the fetch finishes, and also stays null if the
     * fetch fails, so totalPriceData finds no selected offers before then.
     */
    private var offerResponse: OfferResponse? = null

    /**
     * Starts empty and is replaced as a whole list in init and in onOfferClicked, never edited in
     * place.
     */
    private val mutableItems = MutableStateFlow<List<EnvironmentItem>>(emptyList())
    val items = mutableItems.asStateFlow()

    /**
     * Each sheet stays null until init emits it, and also when the response has no versioned
     * contents.
     */
    private val mutableSafExplanationSheet = MutableStateFlow<EnvironmentItem.SAFExplanationBottomSheet?>(null)
    val safExplanationSheet = mutableSafExplanationSheet.asStateFlow()
    private val mutableCarbonFootprintSheet = MutableStateFlow<EnvironmentItem.CarbonFootprintBottomSheet?>(null)
    val carbonFootprintSheet = mutableCarbonFootprintSheet.asStateFlow()
    private val mutableSafSurchargeSheet = MutableStateFlow<EnvironmentItem.SAFSurchargeBottomSheet?>(null)
    val safSurchargeSheet = mutableSafSurchargeSheet.asStateFlow()

    /**
     * A snapshot of the environmental products in the cached cart at construction time, or an
     * empty list when no cart is cached. It is not refreshed after onContinueClicked changes the
     * cart.
     */
    private val environmentalOffers =
        ancillaryPurchaseRepository.getCachedCart(input.shopId)
            ?.productList
            ?.filterIsInstance<ProductOffer.EnvironmentalOffer>() ?: listOf()

    /**
     * A cold flow that is recomputed whenever the rows or the cart emit. It yields a summed price
     * when something is selected, a "no products" marker when nothing is selected but the cart
     * still holds environmental products, and null otherwise.
     */
    val totalPriceData = combine(
        items,
        ancillaryPurchaseRepository.getCartFlow(input.shopId)
    ) { items, cart ->
        val selectedItems = items.filterIsInstance<EnvironmentItem.PaxOffer>()
            .filter { it.selected }
        // If at least one item has been selected, return the sum of the selected offers prices
        if (selectedItems.isNotEmpty()) {
            // Selected rows are matched to offers by row id against productId, looked up in the
            // loaded offer response rather than in the cart.
            val selectedEnvironmentals = selectedItems.map { it.id }
            val selectedOffers = offerResponse?.productList
                ?.filterIsInstance<ProductOffer.EnvironmentalOffer>()
                ?.filter { environmentalOffer ->
                    selectedEnvironmentals.contains(environmentalOffer.productId)
                } ?: listOf()
            // For example, selected offers priced at 10.0 and 15.5 in currency, one of them also
            // at 2000 miles, give monetaryAmount 25.5 and milesAmount 2000. An offer without a
            // currency or miles price adds 0. The currency code comes from the first offer whose
            // currency price has a non-empty code.
            TotalPriceData(
                monetaryAmount = selectedOffers
                    .map { offer -> offer.priceList.firstOrNull { price -> price.isCurrency() } }
                    .sumOf { it?.amount ?: 0.0 },
                currencyCode = selectedOffers
                    .firstOrNull { offer ->
                        offer.priceList.firstOrNull { price -> price.isCurrency() }?.currencyCode.isNotNullOrEmpty()
                    }?.priceList?.firstOrNull { price -> price.isCurrency() }?.currencyCode,
                milesAmount = selectedOffers
                    .map { offer -> offer.priceList.firstOrNull { price -> price.isMiles() } }
                    .sumOf { it?.milesAmount ?: 0L }
            )
        } else if (
            cart?.productList
                ?.filterIsInstance<ProductOffer.EnvironmentalOffer>()
                ?.isNotEmpty() == true
        ) {
            // In case nothing is selected, but some products were previously selected, we instead return a "No products" label
            TotalPriceData(noProducts = true)
        } else {
            // Nothing is selected and the cart holds no environmental product, so no total is
            // shown.
            null
        }
    }

    /**
     * Compose state that is filled with the main content title after the offer loads. It stays
     * null if loading fails.
     */
    private val mutableHeaderText = mutableStateOf<String?>(null)
    val headerText: State<String?> = mutableHeaderText

    init {
        // waitingState is acquired before the fetch and released only after the header, the rows
        // and all three sheets have been emitted.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            // A failed fetch returns null. The build steps below then produce no sheets and a row
            // list that still contains the learn-more button with empty text.
            offerResponse = fetchOfferResponse()
            mutableHeaderText.value = offerResponse?.getProductVersionedContents()?.let {
                it.getMainContentTitle()
            }
            mutableItems.emit(buildItems(offerResponse))
            mutableSafExplanationSheet.emit(buildSafExplanationSheet(offerResponse))
            mutableCarbonFootprintSheet.emit(buildCarbonFootprintSheet(offerResponse))
            mutableSafSurchargeSheet.emit(buildSafSurchargeSheet(offerResponse))
            waitingState.release()
        }
    }

    /**
     * The feature flag is passed through, so whether the sheet contents change with it is decided
     * by getCarbonFootprintBottomSheet.
     */
    private fun buildCarbonFootprintSheet(offerResponse: OfferResponse?): EnvironmentItem.CarbonFootprintBottomSheet? =
        offerResponse?.getProductVersionedContents()?.let {
            it.getCarbonFootprintBottomSheet(featureRepository.isSafCo2EmissionsBottomSheetEnabled)
        }

    private fun buildSafExplanationSheet(offerResponse: OfferResponse?): EnvironmentItem.SAFExplanationBottomSheet? =
        offerResponse?.getProductVersionedContents()?.let {
            // The explanation sheet also receives the surcharge amount taken from the same
            // response.
            it.getSafExplanationBottomSheet(featureRepository.isSafCo2CalculatorCtaEnabled, offerResponse.getSafSurchargeAmount())
        }

    private fun buildSafSurchargeSheet(offerResponse: OfferResponse?): EnvironmentItem.SAFSurchargeBottomSheet? =
        offerResponse?.getProductVersionedContents()?.let {
            it.getSafSurchargeBottomSheet()
        }

    /**
     * Any exception from loading is turned into a NoOffersFound error on mutableErrors, and null
     * is returned instead of the exception being rethrown.
     */
    private suspend fun fetchOfferResponse(): OfferResponse? =
        try {
            ancillaryPurchaseRepository.loadProductOffer(
                input.shopId,
                ProductClass.ENVIRONMENTAL
            )
        } catch (e: Exception) {
            mutableErrors.emit(AncillariesErrors.NoOffersFound(ProductClass.ENVIRONMENTAL))
            null
        }

    /**
     * Compares all the current [EnvironmentItem]'s selections,
     * with the currently selected [ProductOffer]'s selections in the cart
     */
    private fun compareSelections(): Boolean {
        // Builds (productId, paxId) sets on both sides, so order and duplicates don't matter. If
        // row "B1" for pax "P1" is the only selected row and the cart snapshot holds bundleId B1
        // for passenger P1, the result is true. Two empty sides are also equal.
        val selectedEnvironment = items.value.filterIsInstance<EnvironmentItem.PaxOffer>()
            .filter { it.selected }
            .map {
                Pair(it.id, it.paxId)
            }.toSet()
        val selectedEnvironmentalOffers =
            environmentalOffers.map { Pair(it.bundleId.toString(), it.passengerId) }
        return selectedEnvironment == selectedEnvironmentalOffers.toSet()
    }

    /**
     * Generates the list of [EnvironmentItem]s from the given [OfferResponse] and the cached cart.
     *
     * @return the general items followed by each passenger's items as a [List].
     * Each [EnvironmentItem] row is a line that will shown to the user.
     */
    fun buildItems(offerResponse: OfferResponse?): List<EnvironmentItem> {
        // The cached cart is handed to each passenger's item builder together with the offer
        // response.
        val cartResponse = ancillaryPurchaseRepository.getCachedCart(input.shopId)
        val passengers = ancillaryPurchaseRepository.getPassengers(input.shopId)
        // We iterate over all the passengers with their index, and retrieve the items for each passenger.
        val paxBundles = mutableListOf<List<EnvironmentItem>>()
        // The index makes each title key unique, for example "pax_header_0_" for the first
        // passenger.
        passengers.forEachIndexed { index, pax ->
            val passengerItems =
                listOf(EnvironmentItem.PaxTitle(pax.lastName, pax.tierLevel?.getFlyingBlueTierDrawable(), "pax_header_${index}_")) +
                        pax.buildPassengerItems(offerResponse, cartResponse, featureRepository, index)
            // Ensure the list contains at least a title AND an item
            if (passengerItems.size > 1) {
                // A passenger whose builder returned no items is dropped, so no title is shown on
                // its own.
                paxBundles.add(passengerItems)
            }
        }

        val paxItems = paxBundles.flatten()
        val contributeCard = offerResponse
            ?.getProductVersionedContents()
            ?.let { it.getCarbonFootprintCard(featureRepository.isSafCo2CalculatorCardEnabled) }
        val learnMoreButton = EnvironmentItem.SafExplainedButton(
            offerResponse?.getProductVersionedContents()?.let {
                it.getSafDetailText()
            } ?: ""
        )
        val safTitle = offerResponse?.getSafContributeTitle()
        val safShareText = offerResponse?.getSafShareText()
        val surchargeCard = offerResponse?.getSafSurchargeCard()
        // listOfNotNull leaves out the optional rows that are absent. The learn-more button is
        // always present. The general rows come first, in this fixed order, followed by the
        // passenger blocks in passenger order.
        return listOfNotNull(
            contributeCard,
            learnMoreButton,
            safTitle,
            safShareText,
            surchargeCard
        ) + paxItems
    }

    /**
     * On continue clicked, we check if a selection has been newly made / modified.
     * In case it hasn't, we don't attempt to add any products
     * In case it has, we remove the current products from the cart, and add back any selected 1
     */
    fun onContinueClicked(context: Context) {
        // waitingState is held for the whole cart update, tracking and exit, and released in
        // finally on both success and failure.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            waitingState.acquire()
            try {
                // In case the current selection HAS changed
                if (!compareSelections()) {
                    // In case the previous selection included at least one item, this means there were products in the cart before that we must delete.
                    if (environmentalOffers.isNotEmpty()) {
                        // We retrieve the bundle full url
                        val bundleHref =
                            ancillaryPurchaseRepository.getCachedAvailableAncillaries(input.shopId)
                                ?.links?.cartProductList?.firstOrNull { it.productClass == ProductClass.BUNDLE.className }?.href
                        // We remove any and all bundles already added previously
                        bundleHref?.let {
                            // A single call removes the cart's bundle product list through its
                            // link. If no bundle link is found, nothing is removed, but the add
                            // below still runs.
                            ancillaryPurchaseRepository.removeProductFromCart(
                                listOf(it)
                            )
                        }
                    }

                    // We add the currently selected products to the cart
                    val selectedEnvironment = items.value.filterIsInstance<EnvironmentItem.PaxOffer>()
                        .filter { it.selected }
                        .map { Pair(it.paxId, it.id) }
                    // Each selected pair becomes a bundle ProductToAdd with the product id and
                    // then the pax id. When every switch is off, the list passed here is empty.
                    ancillaryPurchaseRepository.addProductsToCart(
                        input.shopId,
                        selectedEnvironment.map {
                            ProductToAdd(
                                ProductClass.BUNDLE.className,
                                it.second,
                                it.first,
                                isEnvironmental = true
                            )
                        }
                    )
                }

                // Tracking and exit also run when the selection was unchanged and the cart was not
                // touched.
                trackSelection(ProductClass.ENVIRONMENTAL)
                // first() takes the current total once, after the cart changes above.
                environmentalSafEventTracking.trackAddToCartAncillary("ENV", totalPriceData.first())
                exitAncillary(context)
            } catch (error: Exception) {
                // Any failure in the removal, the add or the tracking skips exitAncillary and is
                // reported through emitError.
                emitError(error)
            } finally {
                waitingState.release()
            }
        }
    }

    /**
     * Switch method called for clicks on the offer's switch.
     * The clicked offer takes the new value; the passenger's other offers are unselected,
     * and disabled while the clicked offer is selected.
     */
    fun onOfferClicked(productId: String, paxId: String, selected: Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // For pax P1 with offers A and B, selecting A gives A enabled and selected and B
            // disabled and unselected. Unselecting A leaves both enabled and unselected. The first
            // branch matches on productId alone, whatever the paxId.
            val newItems = mutableItems.value.map {
                if (it is EnvironmentItem.PaxOffer && it.id == productId) {
                    it.copy(enable = true, selected = selected)
                } else if (it is EnvironmentItem.PaxOffer && it.paxId == paxId) {
                    it.copy(enable = !selected, selected = false)
                } else {
                    it
                }
            }
            mutableItems.emit(newItems)
        }
    }

    /**
     * Tracks the learn-more event with the screen's entry point.
     */
    fun onSafInfoClicked() {
        environmentalSafEventTracking.trackCo2LearnMore(input.entryPoint)
    }

    /**
     * Tracks the read-more event with the screen's entry point.
     */
    fun onCarbonInfoClicked() {
        environmentalSafEventTracking.trackCo2ReadMore(input.entryPoint)
    }

    /**
     * Tracks a link click of the SAF link type.
     */
    fun onSafLinkClicked() {
        environmentalSafEventTracking.trackSafLinkClick(input.entryPoint, EnvironmentalSafLinkType.SAF)
    }

    /**
     * Sends two events: a screen view to the first tracker and an overlay event to the GTM
     * tracker.
     */
    fun onExplanationDismissed() {
        environmentalSafEventTracking.trackMandatorySafScreenView(input.entryPoint)
        environmentalSafGtmEventTracking.trackVoluntaryContributionOverlay()
    }

    /**
     * Tracks the surcharge learn-more event with the entry point.
     */
    fun onSurchargeInfoClicked() {
        environmentalSafEventTracking.trackMandatorySafLearnMore(input.entryPoint)
    }

    fun onSurchargeItemsDisplayed(
        items: List<EnvironmentItem>,
    ) {
        environmentalSafGtmEventTracking.trackSafPageView(input.entryPoint)
        // The impression event reports whether the displayed rows include a surcharge card, which
        // buildItems adds only when the response provides one.
        environmentalSafEventTracking.trackMandatorySafImpression(input.entryPoint, items.any { it is EnvironmentItem.SafSurchargeCard })
    }

    fun onSafDetailsClicked() {
        // Reports a link screen view of the SAF type, plus the details overlay to the GTM tracker.
        environmentalSafEventTracking.trackSafLinkScreenView(input.entryPoint, EnvironmentalSafLinkType.SAF)
        environmentalSafGtmEventTracking.trackSafDetailsOverlay()
    }

    fun onCo2DetailsClicked() {
        // Same pattern as onSafDetailsClicked, but with the CO2 emissions link type and the
        // additional-info overlay event.
        environmentalSafEventTracking.trackSafLinkScreenView(input.entryPoint, EnvironmentalSafLinkType.CO2_EMISSIONS)
        environmentalSafGtmEventTracking.trackAdditionalInfoOverlay()
    }
}
