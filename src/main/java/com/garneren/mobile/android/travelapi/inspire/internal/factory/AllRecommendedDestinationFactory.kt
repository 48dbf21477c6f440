/*
 * Converts the all-recommended-destination response DTO into domain entities, going from response
 * to regions, countries and destinations, with themes alongside. The common price currency is read
 * once at the top and passed down to every destination, and each country's label is passed down as
 * the destination's countryLabel. Countries and destinations that fail the label or travel guide
 * URL checks are dropped, and null lists become empty lists.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.factory

import com.garneren.mobile.android.common.util.extension.formatIsoDuration
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Country
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationresponse.AllRecommendedDestinationResponseDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.ContentDto
import com.garneren.mobile.android.travelapi.inspire.internal.model.inspiredestinationresponse.RecommendedDestinationDto

/**
 * The top-level currency becomes an empty string when missing, but each region receives the raw
 * nullable value.
 */
fun AllRecommendedDestinationResponseDto.convertAllRecommendedDestinationResponseDtoToAllRecommendedDestination(
    marketCode: String,
    iataCode: String,
    type: String
) = AllRecommendedDestination(
    iataCode = iataCode,
    marketCode = marketCode,
    type = type,
    currency = common?.commonPrice?.currency.orEmpty(),
    themes = common?.themes?.content
        ?.map { themes -> themes.convertThemesDtoToThemes() }
        .orEmpty(),
    recommendedDestinationRegion = regions
        ?.map {
            it.convertRegionDtoToRecommendedDestinationRegion(
                currencyLabel = common?.commonPrice?.currency
            )
        }
        .orEmpty()
)

fun AllRecommendedDestinationResponseDto.RegionDto.convertRegionDtoToRecommendedDestinationRegion(
    currencyLabel: String?
) = RecommendedDestinationRegion(
    code = code,
    label = label,
    countries = countries?.filter {
        // Keeps only countries whose label passes isNotNullOrEmpty, so unlabelled countries never
        // reach conversion.
        it.label.isNotNullOrEmpty()
    }?.map { country -> country.convertCountryDtoToCountry(currencyLabel) }.orEmpty()
)

fun AllRecommendedDestinationResponseDto.RegionDto.CountryDto.convertCountryDtoToCountry(currencyLabel: String?) =
    Country(
        code = this.code,
        label = this.label,
        destinations = this.destinations?.filter {
            // A destination must pass both this URL check and the label check below. For example,
            // three destinations, one lacking a URL and one lacking a label, yield one
            // Destination.
            it.travelGuideUrl.isNotNullOrEmpty()
        }?.mapNotNull { destination ->
            if (destination.label.isNotNullOrEmpty()) {
                destination.convertDestinationDtoToDestination(this.label, currencyLabel)
            } else {
                // Returning null here lets mapNotNull discard the entry.
                null
            }
        } ?: emptyList()
    )

/**
 * The themes list is copied with map and never left null, and displayDurationLabel is derived from
 * the same duration through formatIsoDuration.
 */
fun RecommendedDestinationDto.convertDestinationDtoToDestination(countryLabel: String?, currencyLabel: String?) =
    Destination(
        code = this.code,
        intro = this.intro,
        label = this.label,
        themes = this.themes?.map { it }.orEmpty(),
        title = this.title,
        imageUrl = this.picture?.imageUrl,
        countryLabel = countryLabel,
        departureDate = this.price?.departureDate,
        displayPrice = this.price?.displayPrice,
        duration = this.price?.duration,
        displayDurationLabel = formatIsoDuration(this.price?.duration),
        returnDate = this.price?.returnDate,
        currency = currencyLabel
    )

/**
 * isSelected is not set, so every converted theme keeps the default false.
 */
fun ContentDto.convertThemesDtoToThemes() = Theme(
    code = this.code,
    label = this.label
)
