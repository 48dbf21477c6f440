package com.garneren.mobile.android.ancillaries.ancillaries.meal.model

import androidx.compose.runtime.internal.StabilityInferred

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.RelatedContent

/**
 * Stores [ProductOffer.MealOffer] with its [RelatedContent] (optional).
 */
@StabilityInferred(parameters = 0)
internal data class MealOfferAndRelatedContent(
    val mealOffer: ProductOffer.MealOffer,
    val relatedContent: RelatedContent? = null
)
