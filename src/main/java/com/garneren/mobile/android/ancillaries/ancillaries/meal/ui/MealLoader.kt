/*
 * Loads a segment's meal offers, the extra meal the shop offers, and any related content, then
 * merges meals already in the cart with the current selection and emits the result. After that it
 * collects a combined flow until the coroutine is cancelled. Each step shares state through the
 * view model, and the waiting counter is raised once and lowered once on each path.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.common.model.AncillariesErrors
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Loads the meal offers of the segment in [input], publishes the initial meal selection
 * and then keeps the selection state in sync until the collecting coroutine is cancelled.
 */
internal suspend fun loadMeals(model: MealViewModel, waitingLiveData: WaitingLiveData, repository: IAncillariesPurchaseRepository, input: AncillariesInput) {
    try {
        // The busy indicator stays raised until the initial selection is emitted, or until an
        // exception reaches the outer catch.
        waitingLiveData.increment()
        val offerResponse = repository.loadProductOffer(
            input.shopId,
            ProductClass.MEAL,
            listOf("aLaCarte", "special")
        )
        val mealOffers = offerResponse?.productList?.filterIsInstance<ProductOffer.MealOffer>()?.filter {
            it.segmentId == input.segmentId
        } ?: emptyList()

        val rafContentList =
            offerResponse?.relatedContent?.filter {
                // Content with no segment id applies to every segment; the id is compared through
                // its string form against the input's segment id.
                it.segmentId == null || it.segmentId.toString() == input.segmentId
            } ?: emptyList()

        val availableAncillaries = repository.getAvailableAncillaries(input.shopId)
        val availableMeals = availableAncillaries
            ?.offeredProducts
            ?.offeredProductDetails?.filter {
                // Only meal products with the code "STDM" are taken from the available
                // ancillaries.
                it.productClass == ProductClass.MEAL.className &&
                    it.code == "STDM"
            }

        // Pairs of meal code and its currency price (0 when no currency price is offered)
        val mealsInventoryList = mealOffers.mapNotNull { parameter ->
            parameter.code?.let { code ->
                Pair(
                    code,
                    (parameter.priceList.find { price -> price.type == PriceType.CURRENCY }?.amount ?: 0.0).toInt()
                )
            }
        } + availableMeals?.mapNotNull { parameter ->
            parameter.code?.let { code ->
                Pair(
                    code,
                    (parameter.priceList.find { price -> price.type == PriceType.CURRENCY }?.amount ?: 0.0).toInt()
                )
            }
        }.let { it ?: emptyList() }

        // Prices were truncated by toInt, so a currency amount of 12.99 is tracked as 12.
        model.trackMealsInformation(mealsInventoryList.toList())
        val detail = model.fetchBusinessMealsDetail(relatedContentList = rafContentList)

        val shoppingCartPassengerList = model.passengers
            .mapNotNull { passenger ->
                passenger.products.meals.find { parameter -> parameter.segmentId == input.segmentId }?.let {
                    // Each pair is a passenger id and the meal product id that the cart already
                    // holds for this segment.
                    Pair(passenger.id, it.productId)
                }
            }

        model.selectedMealReference.addAll(shoppingCartPassengerList)

        // This keeps the cart-selected product ids as they stand now, before the flow below can
        // change the selection.
        val holderListOutside =
            model.selectedMealReference.map { parameter -> parameter.second }
        val holderList = model.shoppingMealsList
            .mapNotNull { meal ->
                val passengerId = meal.passengerId
                // A shopping-list meal is mapped to this segment's offer by both passenger and
                // meal code; it is dropped if no offer matches or if it has no passenger.
                val mealProductId =
                    mealOffers.find { parameter -> parameter.passengerId == passengerId && parameter.code == meal.code }?.productId
                if (passengerId == null || mealProductId == null) {
                    null
                } else {
                    Pair(passengerId, mealProductId)
                }
            }
        val holderProductIds = holderList.map { parameter -> parameter.second }

        // Shopping-list pairs come first, and a reference pair is kept only if its product id is
        // not already present. For example, [(P1,M2)] plus references [(P1,M2),(P2,M5)] gives
        // [(P1,M2),(P2,M5)].
        model.selectedPhysicalProducts.emit(
            holderList + model.selectedMealReference.filter {
                it.second !in holderProductIds
            }
        )
        waitingLiveData.decrement()

        // The transform runs again whenever the selected passenger or the selected products
        // change. collect suspends here until cancellation, so the try block ends only by
        // exception.
        combine(
            model.selectedPassenger,
            model.selectedPhysicalProducts,
            mealCombineTransform(model, mealOffers, availableMeals, input, detail, rafContentList, holderListOutside)
        )
            .catch(mealFlowCatchHandler(model))
            .collect()
    } catch (e: Exception) {
        // Any exception inside the try, whether from loading or from the flow, is reported as no
        // meal offers found.
        model.eventsFlow.emit(AncillariesErrors.NoOffersFound(ProductClass.MEAL))
        waitingLiveData.decrement()
    }
}
