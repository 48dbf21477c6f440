/*
 * Builds a Recommendation for one origin and market from the destination response. The top-level
 * common currency and origin code are read once and passed down to every destination. Destinations
 * whose travel guide URL fails isNotNullOrEmpty are skipped, and each kept destination gets its
 * price details and at most two themes.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationMoreInformation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationTheme
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationResponseDto

/**
 * Maps the different responses from the API to public models.
 */

/**
 * Extension to map [RecommendedDestinationResponseDto] to [Recommendation].
 */
fun RecommendedDestinationResponseDto.toRecommendation(
    marketCode: String,
    originLabel: String?,
): Recommendation {
    // A missing origin gives an empty code, which is also copied into every destination.
    val originCode = origin?.code.orEmpty()
    // The leading positional values are fixed constants here; only origin code, label, origin type
    // and market code come from the inputs.
    val subscription = Recommendation(
        0L,
        originCode,
        originLabel,
        true,
        originType = origin?.type,
        marketCode = marketCode
    )
    // One currency applies to all destinations; it is empty when the common price is absent.
    val commonCurrency = common?.commonPrice?.currency.orEmpty()

    // Destinations are assigned after construction, and the filter runs before mapping, so skipped
    // entries are never converted.
    subscription.destinations = destinations.orEmpty()
        .filter { destination ->
            destination.travelGuideUrl.isNotNullOrEmpty()
        }.map { dto ->
            dto.toRecommendedDestination(originCode, commonCurrency)
        }

    return subscription
}

/**
 * Extension to map [RecommendedDestinationDto] to [RecommendedDestination].
 */
private fun RecommendedDestinationDto.toRecommendedDestination(
    originCode: String,
    currency: String
): RecommendedDestination {
    // Without a price the destination details stay null; a null displayPrice remains null rather
    // than becoming the text "null", because toString is only reached through a safe call.
    val moreInformation = price?.toMoreInformation()
    return RecommendedDestination(
        originCode = originCode,
        destinationCode = code,
        label = label,
        imageUrl = picture?.imageUrl,
        title = title,
        intro = intro,
        currency = currency,
        destination = moreInformation
    ).apply {
        // The label is needed because inside apply a bare themes would refer to the new object's
        // own property; take(2) keeps the first two, so themes A, B, C give A and B.
        themes = this@toRecommendedDestination.themes.orEmpty().map { it.toTheme() }.take(2)
    }
}

/***
 * Extension to map [String] to [RecommendedDestinationTheme].
 */
private fun String.toTheme(): RecommendedDestinationTheme {
    // The raw string is kept unchanged as the theme code, with no lookup or validation.
    return RecommendedDestinationTheme(
        themeCode = this
    )
}

/**
 * Extension to map [RecommendedDestinationDto.PriceDto] to [RecommendedDestinationMoreInformation].
 */
private fun RecommendedDestinationDto.PriceDto.toMoreInformation() =
    RecommendedDestinationMoreInformation(
        departureDate = this.departureDate.orEmpty(),
        returnDate = this.returnDate.orEmpty(),
        displayPrice = this.displayPrice?.toString(),
        duration = this.duration.orEmpty()
    )
