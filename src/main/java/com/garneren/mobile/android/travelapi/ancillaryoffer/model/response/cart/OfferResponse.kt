package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data-class used to represent an offer response with its products, related content,
 * fare conditions and disclaimer messages
 */
@Parcelize
data class OfferResponse(
    val productList: List<ProductOffer> = emptyList(),
    val relatedContent: List<RelatedContent> = emptyList(),
    val fareConditions: List<FareCondition> = emptyList(),
    val disclaimerMessages: List<String> = emptyList()
) : Parcelable
