/*
 * Builds one display model per passenger of the view model for the input's segment. For each
 * passenger it filters the meal offers held in the shared reference, enriches business offers with
 * their detail and related content, and sets apart offers already bought. It also picks a
 * standard-offer hint, a cabin image, the bought or stored meal, and the meal chosen in the newly
 * passed selection pairs. The offer and related-content lists are read from their references on
 * every call, so replacing their elements changes later results.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui

import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.BusinessMealDetail
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealOfferAndRelatedContent
import com.garneren.mobile.android.ancillaries.ancillaries.meal.model.MealProductData
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isBusiness
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent
import kotlin.jvm.internal.Ref

/**
 * Helper class to map raw meal data into display-ready models.
 */
class MealProductDataMapper(
    private val model: MealViewModel,
    private val mealOffers: Ref.ObjectRef<List<ProductOffer.MealOffer>>,
    private val standardMealOffers: List<OfferedProductDetail>?,
    private val input: AncillariesInput,
    private val businessMealDetailMap: Map<String, BusinessMealDetail>,
    private val relatedContents: Ref.ObjectRef<List<RelatedContent>>,
    private val boughtProductIds: List<String>
) {
    /**
     * Selection pairs hold a product id first and a passenger id second, as the lookups below
     * match them.
     */
    fun invoke(
        passenger: AncillariesPassenger?,
        updatedSelectedPairs: List<Pair<String, String>>
    ): List<MealProductData> {
        return model.getPassengers().map { loopPassenger ->
            val mealsForPassenger = mealOffers.element.filter { 
                it.passengerId == loopPassenger.id && it.segmentId == input.segmentId 
            }

            // No hint for a passenger that already has a selected meal
            val standardMealOfferHint = standardMealOffers?.firstOrNull {
                // The standard offer's segment id is turned into text before it is compared with
                // the input's segment id.
                it.passengerId == loopPassenger.id && it.segmentId.toString() == input.segmentId
            }?.takeIf {
                !model.getSelectedPairs().map { pair -> pair.second }.contains(loopPassenger.id)
            }

            // Declared inside the passenger loop, so each passenger starts with no image; only the
            // first non-empty business cabin image URL is kept.
            var mealCabinImage: String? = null
            val mealOffersForPassenger = mealsForPassenger.map { mealOffer ->
                val currentBusinessMealDetail = businessMealDetailMap[mealOffer.code]
                // Business offers get their detail, looked up by offer code, applied through the
                // view model; other offers pass through unchanged.
                val current = if (!mealOffer.isBusiness()) {
                    mealOffer
                } else {
                    if (mealCabinImage.isNullOrEmpty() && 
                        currentBusinessMealDetail?.cabinImageUrl?.isNotNullOrEmpty() == true) {
                        mealCabinImage = currentBusinessMealDetail.cabinImageUrl
                    }
                    model.applyMealDetail(mealOffer, currentBusinessMealDetail)
                }

                // Non-business offers take the first related content whose product code equals the
                // offer code.
                val currentRelatedContent = if (!mealOffer.isBusiness()) {
                    relatedContents.element.firstOrNull { it.productCode == mealOffer.code }
                } else {
                    model.getRelatedContent(currentBusinessMealDetail)
                }
                MealOfferAndRelatedContent(current, currentRelatedContent)
            }

            // Bought offers are dropped from the choice list but are still searched below for the
            // bought meal.
            val mealOffersForPassengerWithoutBoughtProducts = mealOffersForPassenger.filter {
                !boughtProductIds.contains(it.mealOffer.productId)
            }

            // Falls back to the meal already held by the passenger for the stored selection
            val mealProductAlreadyBought = mealOffersForPassenger.firstOrNull {
                // The fallback reads the view model's stored pairs, not the updated ones, and
                // yields null when there is no pair or no matching product.
                boughtProductIds.contains(it.mealOffer.productId)
            } ?: model.getSelectedPairs().firstOrNull { it.second == loopPassenger.id }?.let { selectedPair ->
                loopPassenger.products.meals.firstOrNull { it.productId == selectedPair.first }?.let { product ->
                    MealOfferAndRelatedContent(
                        mealOffer = ProductOffer.MealOffer(
                            title = product.title,
                            description = product.description
                        )
                    )
                }
            }

            // When no passenger is given, no entry is marked current.
            val isCurrentPassenger = loopPassenger.id == passenger?.id

            // Looks in the raw offers for this segment, so a pair ("P1", "A") for passenger A
            // yields A's offer with product id P1, or null.
            val currentProductSelected = updatedSelectedPairs.firstOrNull {
                it.second == loopPassenger.id
            }?.let { selectedPair ->
                mealsForPassenger.firstOrNull { it.productId == selectedPair.first }
            }

            // Entries come out in the order that the view model returns its passengers.
            MealProductData(
                passenger = loopPassenger,
                mealOfferHint = standardMealOfferHint,
                cabinImage = mealCabinImage,
                mealOffers = mealOffersForPassengerWithoutBoughtProducts,
                mealProductBought = mealProductAlreadyBought,
                isCurrentPassenger = isCurrentPassenger,
                currentProductSelected = currentProductSelected
            )
        }
    }
}
