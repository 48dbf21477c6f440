package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.related_products.response.RelatedProductsResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.related_products.response.TimeToThinkProductResponse

/**
 * Extension function to map [RelatedProductsResponseDto] to [TimeToThinkProductResponse].
 * Specifically extracts the time-to-think product data from the related products list.
 */
internal fun RelatedProductsResponseDto.toTimeToThinkProductResponse(): TimeToThinkProductResponse {
    // Attempt to find the first related product containing time-to-think data
    val timeToThinkProduct = this.relatedProducts
        ?.filter { it.timeToThinkProduct != null }
        ?.map { it.timeToThinkProduct }
        ?.firstOrNull()

    // Only the first product found is mapped. Any later related products with time-to-think data
    // are dropped.
    timeToThinkProduct?.let { ttt ->
        val price = ttt.price?.toPrice()
        val endDate = ttt.endDateTime
        val hours = ttt.timeToThinkHours
        
        // Links extraction from the nested structure
        val bookLink = ttt.links?.shoppingCart?.toLink()
        val timeZone = ttt.timeZoneReference

        return TimeToThinkProductResponse(
            TimeToThinkProduct(
                price = price,
                endDateTime = endDate,
                timeToThinkHours = hours,
                shoppingCart = bookLink,
                timeZone = timeZone
            )
        )
    }

    // When no product carries time-to-think data, including when the list is null, the response is
    // built with its default arguments rather than returning null.
    return TimeToThinkProductResponse()
}
