/*
 * Drives the meal ancillary screen for one shop and one flight segment, building one
 * MealProductData per passenger from the purchase repository's passengers, cart and meal offers.
 * Business meals get extra details from the inspire repository. Two state flows, the selected
 * passenger and a list of (passengerId, productId) selections, are combined, so each change to
 * either rebuilds the per-passenger data and, through it, the total price. UI actions go through
 * selectPassenger and setSelectedProduct. validateCart then removes dropped cart meals, adds new
 * ones, sends Optimizely and analytics events and exits the ancillary.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.meal.analytics.MealGTMEventTracking
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.BusinessMealDetail
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealOfferAndRelatedContent
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.sumCurrencyPrices
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.sumMilesPrices
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.getCurrencyCode
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isBusiness
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.toMealDetails
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventProperty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyEventType
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.cul.inspire.IInspireRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.cart.ProductToAdd
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ContentImage
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Meal ancillary level ViewModel, based on Ancillary ViewModel [AncillaryViewModel]
 */
internal class MealViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    optimizelyRepository: IOptimizelyRepository,
    private val inspireRepository: IInspireRepository,
    waitingLiveData: WaitingLiveData,
    private val mealEventTracking: MealEventTracking,
    private val mealGtmEventTracking: MealGTMEventTracking,
    firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val dispatcher: DispatcherProvider,
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillariesPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {
    /**
     * Read once at construction; the later lookups use this list, while
     * sendOptimizelyAncillarySelection asks the repository again for its passenger count.
     */
    private val passengers: List<AncillariesPassenger> = ancillariesPurchaseRepository.getPassengers(input.shopId)
    /**
     * Starts on the passenger named by input.passengerId, falls back to the first passenger, and
     * is null when the shop has no passengers.
     */
    private val selectedPassenger =
        MutableStateFlow(passengers.find { it.id == input.passengerId } ?: passengers.firstOrNull())

    /**
     * Holds (passengerId, productId) pairs; setSelectedProduct removes a passenger's old pair
     * before adding a new one, so it keeps at most one pair per passenger.
     */
    private val selectedProducts = MutableStateFlow<List<Pair<String, String>>>(emptyList())
    /**
     * Meals already in the cached cart for this segment, fixed at construction and used by
     * validateCart to find cart links to remove; empty when there is no cached cart.
     */
    private val mealOffers = (ancillariesPurchaseRepository.getCachedCart(input.shopId)?.productList
        ?.filter { it.productClass == ProductClass.MEAL.className && it.segmentId == input.segmentId }).orEmpty()

    /**
     * Snapshot of the cart selections when the screen opened; setSelectedProduct restores from it
     * and validateCart uses it to skip products already in the cart.
     */
    private val selectedPairs = mutableListOf<Pair<String, String>>()

    /**
     * Meal products of each passenger
     */
    private val mealProducts = MutableStateFlow<List<MealProductData>>(emptyList())
    /**
     * Read-only view of the per-passenger list rebuilt by loadMealProducts.
     */
    val mealProductsFlow: StateFlow<List<MealProductData>> = mealProducts.asStateFlow()

    /**
     * Origin and destination of the current segment
     */
    val productPairFlow: Flow<Pair<String, String>> =
        ancillariesPurchaseRepository.getReservationFlow(input.shopId).map { reservation ->
            val segment = reservation?.segments?.find { it.id == input.segmentId }
            // A missing reservation or segment yields empty strings instead of null.
            Pair(segment?.originCity.orEmpty(), segment?.destinationCity.orEmpty())
        }

    /**
     * Returned to know if the meal ancillary has been opened for a specific passenger
     */
    val mealSelectedFlow: Flow<Boolean> = selectedPassenger.map { passenger -> passenger?.id == input.passengerId }

    /**
     * The starting empty list maps to null and is dropped, so no total is emitted until the
     * per-passenger data has been built.
     */
    val totalPriceFlow: Flow<TotalPriceData> = mealProducts.mapNotNull { computeTotalPrice(it) }

    /**
     * Two separate coroutines, so the initial selection is published without waiting for the offer
     * load, which stays suspended collecting for the life of viewModelScope.
     */
    init {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Meals already in the cart are the initial selection of each passenger
            selectedPairs.addAll(
                mealOffers.filterIsInstance<ProductOffer.MealOffer>().map { Pair(it.passengerId.orEmpty(), it.productId.orEmpty()) }
            )
            // Emits a copy, so the flow value does not share the mutable snapshot list.
            selectedProducts.emit(selectedPairs.toList())
        }
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) { loadMealProducts() }
    }

    /**
     * Loads the shop's meal offers of this segment (business meals with their inspire details),
     * then keeps one [MealProductData] per passenger in step with the selected passenger and
     * products. A failed load is emitted as an error and leaves the products empty.
     */
    private suspend fun loadMealProducts() {
        // Both vals are assigned only inside try; the catch returns, so code after the block sees
        // them assigned.
        val offers: List<MealOfferAndRelatedContent>
        val details: Map<String, BusinessMealDetail>
        // Acquire is paired with release in finally, so the waiting state is released whether the
        // load succeeds or throws.
        waitingState.acquire()
        try {
            // A null response gives empty offer and related-content lists.
            val offerResponse = ancillariesPurchaseRepository.loadProductOffer(input.shopId, ProductClass.MEAL)
            val relatedContents = offerResponse?.relatedContent.orEmpty()
            // Details are fetched first because business offers below are rebuilt from them, keyed
            // by offer code.
            details = getBusinessMealsDetail(relatedContents)
            offers = offerResponse?.productList.orEmpty().filterIsInstance<ProductOffer.MealOffer>()
                .filter { it.segmentId == input.segmentId }
                .map { offer ->
                    if (offer.isBusiness()) {
                        // A business offer with no matching detail is still kept: its description
                        // becomes null, its image list empty and its related content has no course
                        // details.
                        MealOfferAndRelatedContent(offer.addDetailsToMealOffer(details[offer.code]), buildRelatedContent(details[offer.code]))
                    } else {
                        // Other offers take the first related content with the same product code,
                        // or none.
                        MealOfferAndRelatedContent(offer, relatedContents.firstOrNull { it.productCode == offer.code })
                    }
                }
        } catch (exception: Exception) {
            // After an error nothing is tracked and mealProducts stays empty, so totalPriceFlow
            // emits nothing.
            emitError(exception)
            return
        } finally {
            waitingState.release()
        }
        // Reports (code, currency price) per offer; offers without a code are dropped, and a
        // missing currency price counts as 0, while 12.99 becomes 12 through toInt.
        trackMealsInformation(offers.mapNotNull { (offer) ->
            offer.code?.let { Pair(it, offer.priceList.find { price -> price.priceType == PriceType.CURRENCY }?.amount?.toInt() ?: 0) }
        })
        // Standard meals come from the cached available ancillaries, matched on meal class, one
        // fixed code and the segment id compared as a string.
        val standardMeals = ancillariesPurchaseRepository.getCachedAvailableAncillaries(input.shopId)?.offeredProducts?.ancillaryList.orEmpty()
            .filter { it.productClass == ProductClass.MEAL.className && it.code == "STDM" && it.segmentId.toString() == input.segmentId }
        // One cabin image is shared by all passengers: the first business detail that has one.
        val cabinImageUrl = offers.firstNotNullOfOrNull { details[it.mealOffer.code]?.cabinImageUrl }
        // Re-runs on every change of the selected passenger or the selections; collect does not
        // return while these flows are active.
        combine(selectedPassenger, selectedProducts) { current, pairs ->
            passengers.map { passenger ->
                val passengerOffers = offers.filter { it.mealOffer.passengerId == passenger.id }
                // The meal bought on this segment is shown apart, not offered again.
                val bought = passenger.products.meals.firstOrNull { it.segmentId == input.segmentId }
                // Example: passenger P1 has offers A and B and already bought B here, so offers is
                // [A] and boughtMeal is B's offer. If B is not offered, a bare MealOffer is built
                // from the bought meal's id, title and description. A pair (P1, A) resolves
                // selectedOffer to A; a pair naming a product outside P1's offers gives null.
                MealProductData(
                    passenger = passenger,
                    standardMeal = standardMeals.firstOrNull { it.passengerId == passenger.id },
                    cabinImageUrl = cabinImageUrl,
                    offers = passengerOffers.filter { it.mealOffer.productId != bought?.productId },
                    boughtMeal = bought?.let { meal ->
                        passengerOffers.firstOrNull { it.mealOffer.productId == meal.productId }
                            ?: MealOfferAndRelatedContent(ProductOffer.MealOffer(productId = meal.productId, name = meal.title, description = meal.description))
                    },
                    selectedPassenger = passenger.id == current?.id,
                    selectedOffer = pairs.firstOrNull { it.first == passenger.id }
                        ?.let { (_, productId) -> passengerOffers.firstOrNull { it.mealOffer.productId == productId }?.mealOffer }
                )
            }
        }.collect { mealProducts.emit(it) }
    }

    /**
     * Builds RelatedContent from BusinessMealDetail
     *
     * @return [RelatedContent]
     *
     */
    private fun buildRelatedContent(businessMealDetail: BusinessMealDetail?): RelatedContent {
        // A null detail still produces an image, with a null href.
        val contentImage = ContentImage(href = businessMealDetail?.image)
        val menuDescription = businessMealDetail?.menuDescription

        // Map courses to ContentDetail
        val contentDetails: List<ContentDetail> = businessMealDetail?.courses?.map { course ->
            ContentDetail(
                descriptionList = listOfNotNull(course.description),
                title = course.title,
                allergensTitle = course.allergensTitle,
                allergensText = course.allergensText
            )
        } ?: emptyList()

        // Wrap all content details into a single RelatedContent instance
        val productContent = ProductContent(
            contentImage = contentImage,
            details = contentDetails,
            description = menuDescription
        )

        // The result always holds exactly one ProductContent.
        return RelatedContent(productContentList = listOf(productContent))
    }

    /**
     * Copies a meal offer and adds the description and image of [businessMealDetails]
     *
     * @return the same offer with enriched content
     *
     */
    private fun ProductOffer.MealOffer.addDetailsToMealOffer(
        businessMealDetails: BusinessMealDetail?
    ): ProductOffer.MealOffer =
        copy(
            description = businessMealDetails?.mainCourseDescription,
            imageLinkList = listOfNotNull(businessMealDetails?.image)
        )


    /**
     * Loads the business meal details of the related contents, keyed by product code
     */
    private suspend fun getBusinessMealsDetail(relatedContents: List<RelatedContent>): Map<String, BusinessMealDetail> =
        coroutineScope {
            // The segment's flight number goes with each detail request and is null when the
            // reservation or segment is missing.
            val reservation = ancillariesPurchaseRepository.getReservation(input.shopId)

            // Get flightNumber
            val flightNumber: String? =
                reservation?.segments?.find { it.id == input.segmentId }?.flightNumber

            // Each result is a list of (code, detail) pairs that are flattened into one map; with
            // duplicate codes, the later pair wins under toMap.
            relatedContents.filter { it.inspireLink != null }.mapNotNull { relatedContent ->
                val productCode = relatedContent.productCode
                val inspireLink = relatedContent.inspireLink

                // Only contents with both a non-empty product code and a non-empty link start a
                // request; the others are skipped.
                if (productCode.isNotNullOrEmpty() && inspireLink.isNotNullOrEmpty()) {
                    // Requests run concurrently inside coroutineScope, so one failure cancels the
                    // rest and reaches the catch in loadMealProducts.
                    async(dispatcher.mainImmediateDispatcher) {
                        inspireRepository.getBusinessMealDetail(productCode, flightNumber, inspireLink).toMealDetails()
                    }
                } else {
                    null
                }
            }.awaitAll().flatten().toMap()
        }

    /**
     * Searches only the passenger flagged selectedPassenger, first its offers and then its
     * standard meal with the same product id. The name is the meal name or its code depending on
     * the flag, with empty string for null. Returns null when no passenger is flagged or the
     * product is not found.
     */
    private fun findMealNameAndPrice(productId: String, shouldReturnDescription: Boolean = false): Pair<String, Int>? {
        val mealProductData = mealProducts.value.firstOrNull { it.selectedPassenger } ?: return null
        val nameAndPriceList = mealProductData.offers.map { it.mealOffer }.find { it.productId == productId }
            ?.let { productOffer ->
                val name = if (shouldReturnDescription) productOffer.name ?: "" else productOffer.code ?: ""
                Pair(name, productOffer.priceList)
            } ?: mealProductData.standardMeal?.takeIf { it.productId == productId }?.let { standardMeal ->
                val name = if (shouldReturnDescription) standardMeal.name ?: "" else standardMeal.code ?: ""
                Pair(name, standardMeal.priceList)
            } ?: return null

        // The currency amount is truncated, so 15.5 becomes 15; with no currency price the result
        // is 0.
        val price =
            nameAndPriceList.second.find { price -> price.priceType == PriceType.CURRENCY }?.amount?.toInt() ?: 0
        return Pair(nameAndPriceList.first, price)
    }

    /**
     * Checks whether a meal has a related content
     */
    fun hasMealContent(productId: String): Boolean {
        // Also false when no offer with this id is found.
        val mealProduct = findMealOfferById(productId)
        return mealProduct?.relatedContent != null
    }

    /**
     * Finds a meal offer for a selected passenger
     */
    fun findMealOfferById(productId: String): MealOfferAndRelatedContent? =
        mealProducts.value.filter { selectedPassenger.value?.id.equals(it.passengerName) }
            .flatMap { it.offers }
            .find { it.mealOffer.productId == productId }

    /**
     * Selects a passenger
     */
    fun selectPassenger(passengerId: String) {
        // An unknown id is ignored and nothing is emitted.
        val passenger = passengers.find { it.id == passengerId }
        passenger?.let {
            viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
                // The emission makes the combine in loadMealProducts move the selectedPassenger
                // flag to this passenger.
                selectedPassenger.emit(it)
            }
        }
    }

    /**
     * Triggers meal confirmation event tracking: list of meals selected in the page
     */
    fun trackSelectedMeals() {
        // Each entry uses the selected product's code and price, or else the standard meal's code
        // and price; entries with neither are left out. The product lookup runs against the offers
        // of the passenger currently flagged selected.
        val mealsConfirmInformation = mealProducts.value.mapNotNull { passenger ->
            val selectedMeal = selectedProducts.value.find { it.first == passenger.passengerName }

            selectedMeal?.second?.let { productId ->
                findMealNameAndPrice(productId, shouldReturnDescription = false)
            } ?: run {
                passenger.standardMeal?.let { standardMeal ->
                    Pair(standardMeal.code ?: "", standardMeal.priceList.find { it.priceType == PriceType.CURRENCY }?.amount?.toInt() ?: 0)
                }
            }
        }

        // The entry point of the input goes with every tracking call of this class.
        mealEventTracking.trackMealsConfirm(input.entryPoint, mealsConfirmInformation)
    }

    /**
     * Triggers meal list screen tracking
     */
    fun trackMealsInformation(mealsInformation: List<Pair<String, Int>>) {
        // Also called by loadMealProducts once the offers are loaded.
        mealEventTracking.trackMealsScreenView(input.entryPoint, mealsInformation)
    }

    /**
     * Triggers GTM tag for meal list page
     */
    fun trackGtmMealView() {
        // Sends only the entry point, without meal data.
        mealGtmEventTracking.trackMealsPageView(input.entryPoint)
    }

    /**
     * Triggers meal detail screen tracking
     */
    fun trackMealInformation(productId: String) {
        // Two lookups: the meal name for the screen-view event and the meal code for the GTM
        // event; nothing is sent when the product is not found.
        findMealNameAndPrice(productId, shouldReturnDescription = true)?.let { (name, price) ->
            mealEventTracking.trackMealScreenView(
                input.entryPoint,
                name = name,
                price = price
            )
        }
        // GTM tracking
        findMealNameAndPrice(productId, shouldReturnDescription = false)?.let { (name, _) ->
            mealGtmEventTracking.trackMealDetailsPageView(origin = input.entryPoint, mealType = name)
        }
    }

    /**
     * Triggers remove meal event tracking
     */
    fun trackMealSelected(productId: String) {
        // Sends the meal code and truncated currency price, or nothing when the product is not
        // among the selected passenger's offers or standard meal.
        findMealNameAndPrice(productId, shouldReturnDescription = false)?.let { (name, price) ->
            mealEventTracking.trackMealRemove(
                input.entryPoint,
                code = name,
                price = price
            )
        }
    }

    /**
     * Triggers select meal event tracking
     */
    fun trackMealDeselected(productId: String) {
        // Same lookup as above: meal code and truncated currency price, nothing when not found.
        findMealNameAndPrice(productId, shouldReturnDescription = false)?.let { (name, price) ->
            mealEventTracking.trackMealSelect(
                input.entryPoint,
                code = name,
                price = price
            )
        }
    }

    /**
     * Returns null for an empty list so totalPriceFlow skips it; the sums and currency code come
     * from the list extensions.
     */
    private fun computeTotalPrice(mealProductsData: List<MealProductData>): TotalPriceData? =
        if (mealProductsData.isEmpty()) {
            null
        } else {
            TotalPriceData(
                monetaryAmount = mealProductsData.sumCurrencyPrices(),
                currencyCode = mealProductsData.getCurrencyCode().orEmpty(),
                milesAmount = mealProductsData.sumMilesPrices(),
            )
        }

    private fun sendOptimizelyAncillarySelection() {
        // Reads the cart again at call time, so it reflects the changes validateCart has just
        // made.
        val cart = ancillariesPurchaseRepository.getCachedCart(input.shopId)
        val passengerCount = ancillariesPurchaseRepository.getPassengers(input.shopId).size

        // Only meal products are kept before building the SKU parameters.
        val filteredCart = cart?.copy(
            productList = cart.productList.filter { product ->
                product.productClass == ProductClass.MEAL.className
            }
        )
        // ADD_TO_CART below is true only when this parameter exists.
        val skuParam = ancillariesCommonEventParamUseCase.buildSkuParams(
            null, filteredCart, emptyList()
        )["pn_sku"]

        // Only three entry points are mapped; any other sends an empty string.
        val entryPoint = when (input.entryPoint.entryPoint) {
            AnalyticsEntryPoint.NBA_TRIP_LIST -> "nba_trip_list"
            AnalyticsEntryPoint.NBA_TRIP_DETAIL -> "nba_trip_detail"
            AnalyticsEntryPoint.NBA_TIME_LINE -> "nba_timeline"
            else -> ""
        }

        // Send Optimizely event
        optimizelyRepository.trackEvent(
            OptimizelyEventType.ANCILLARY_SELECTION, mapOf(
                OptimizelyEventProperty.TYPE to "MEA",
                OptimizelyEventProperty.FLOW to input.entryPoint.flowName,
                OptimizelyEventProperty.SKU to skuParam.toString(),
                OptimizelyEventProperty.ADD_TO_CART to (skuParam != null),
                OptimizelyEventProperty.ENTRY_POINT to entryPoint,
                OptimizelyEventProperty.PASSENGER_COUNT to passengerCount
            )
        )
    }

    /**
     * Select/deselect a meal product for a passenger
     */
    fun setSelectedProduct(productId: String?, passengerId: String) {
        // Each change is launched on the main immediate dispatcher, so updates to the selection
        // list are applied one at a time.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // Example: the list is [(P1,A),(P2,B)] and the snapshot has (P1,C);
            // setSelectedProduct(null, P1) gives [(P2,B),(P1,C)]. Without a snapshot pair, P1 is
            // left with no selection.
            val pairs = selectedProducts.value.toMutableList()
            pairs.removeIf { it.first == passengerId }
            productId?.let {
                pairs.add(Pair(passengerId, productId))
            } ?: run {
                // No product given: restore the product initially selected for this passenger
                val oldValue = selectedPairs.firstOrNull { it.first == passengerId }
                oldValue?.let {
                    pairs.add(Pair(it.first, it.second))
                }
            }
            // A StateFlow ignores a value equal to the current one, so an unchanged list triggers
            // no rebuild.
            selectedProducts.emit(pairs)
        }
    }

    /**
     * Validate the cart:
     * - Remove unselected meal products from cart
     * - Add selected/modified meal products to cart
     * - Trigger tracking
     */
    fun validateCart(context: Context) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // The waiting state covers all cart calls and is released in finally, including on
            // error.
            waitingState.acquire()
            try {
                // Cart meals whose passenger has no pair in the current selection; their self
                // links are collected without duplicates. Example: cart meals for P1 and P2 with
                // only P2 selected removes P1's meal.
                val linksToRemove =
                    mealOffers.filter { offer -> selectedProducts.value.none { offer.passengerId == it.first } }
                        .mapNotNull { it.cartLinks?.selfLink }
                        .distinct()

                if (linksToRemove.isNotEmpty()) {
                    ancillariesPurchaseRepository.removeProductFromCart(linksToRemove)

                    // When nothing is selected, the cart is loaded again after the removal.
                    if (selectedProducts.value.isEmpty()) {
                        ancillariesPurchaseRepository.getCart(input.shopId)
                    }
                }

                // Keeps pairs whose product id is not in the opening snapshot. Example: a snapshot
                // of (P1,A) and a current (P1,D) adds D, while an unchanged (P1,A) is not added
                // again.
                val updatedProducts = selectedProducts.value.filter {
                    selectedPairs.none { old -> old.second == it.second }
                }.map { addedProduct ->
                    ProductToAdd(
                        ProductClass.MEAL.className, addedProduct.second, addedProduct.first, segmentId = input.segmentId
                    )
                }
                // Called even when the list of products to add is empty.
                ancillariesPurchaseRepository.addProductsToCart(input.shopId, updatedProducts)

                // Send Optimizely event
                sendOptimizelyAncillarySelection()

                // Add to cart tracking after having validated the cart
                computeTotalPrice(mealProducts.value)?.let { mealEventTracking.trackAddToCart("FLX", it) }

                // Reached only if every call above succeeded; on an exception the error is emitted
                // and the screen stays open.
                exitAncillary(context)
            } catch (exception: Exception) {
                emitError(exception)
            } finally {
                waitingState.release()
            }
        }
    }
}
