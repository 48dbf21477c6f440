/*
 * Gathers one passenger's meal data: the standard meal, the meal offers paired with their related
 * content, any meal already bought and the current selection state. Computed properties split the
 * offers into à la carte, business and special lists.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.meal.model

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isALaCarte
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isBusiness
import com.garneren.mobile.android.ancillaries.ancillaries.meal.util.isSpecial
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer

@StabilityInferred(parameters = 0)
internal data class MealProductData(
    val passenger: AncillariesPassenger,
    val standardMeal: OfferedProductDetail?,
    val cabinImageUrl: String?,
    val offers: List<MealOfferAndRelatedContent>,
    val boughtMeal: MealOfferAndRelatedContent?,

    val selectedPassenger: Boolean,
    val selectedOffer: ProductOffer.MealOffer?
) {
    /**
     * Recomputed on every read from offers, keeping their order and dropping related content; only
     * offers passing isALaCarte are kept.
     */
    val availableMealOffers: List<ProductOffer.MealOffer>
        get() = offers
            .filter { it.mealOffer.isALaCarte() }
            .map { it.mealOffer }

    /**
     * Same filtering over offers, using isBusiness.
     */
    val preferredMealOffers: List<ProductOffer.MealOffer>
        get() = offers
            .filter { it.mealOffer.isBusiness() }
            .map { it.mealOffer }

    /**
     * Same filtering, using isSpecial; an offer failing all three checks appears in none of these
     * lists.
     */
    val specialMealOffers: List<ProductOffer.MealOffer>
        get() = offers
            .filter { it.mealOffer.isSpecial() }
            .map { it.mealOffer }

    /**
     * Returns the passenger's id, since no separate name field is read.
     */
    val passengerName: String
        get() = passenger.id
}
