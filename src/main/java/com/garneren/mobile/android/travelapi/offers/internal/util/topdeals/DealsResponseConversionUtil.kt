/*
 * Converts the shared deal response DTO into either an all-deals or a top-deals public response,
 * plus small mappers reused by the all-deals converter. Both entry points first default currency
 * and market to empty strings and map origin, warnings and disclaimer in the same way. They then
 * cast the receiver to the concrete DTO subtype to read its type-specific lists, so calling the
 * entry point that does not match the runtime type throws ClassCastException. Null lists become
 * empty lists, and null nested objects stay null.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CodeLabelDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.alldeals.AllDealsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealDateIntervalDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealDisclaimerResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealOriginResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.DealResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.common.TopDealDisplayPriceTextRJFResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.response.topdeals.TopDealsResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.alldeals.AllDealsResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsCodeValueResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDateIntervalResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDealLocationResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerRjfResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.topdeals.TopDealsResponse

/**
 * The receiver must be an AllDealsResponseDto at runtime, or the cast throws. The local vals
 * shadow the properties so the constructor gets non-null strings.
 */
internal fun DealResponseDto.mapToAllDealsResponse(): AllDealsResponse {
    val currency = currency ?: ""
    val market = market ?: ""

    return AllDealsResponse(
        (this as AllDealsResponseDto).destinationZone?.let { it.mapToDealsCodeValue() },
        (this as AllDealsResponseDto).deals?.map { it.mapToDeals() } ?: emptyList(),
        currency,
        market,
        origin?.let { it.mapToDealLocation() },
        warnings?.map { it.mapToWarnings() } ?: emptyList(),
        disclaimer?.let { it.mapToDisclaimer() },
    )
}

/**
 * displayPriceText passes through as is, and a missing RJF list becomes empty.
 */
internal fun DealDisclaimerResponseDto.mapToDisclaimer(): DealsDisclaimerResponse =
    DealsDisclaimerResponse(displayPriceText,
        displayPriceTextRJF?.map {
            it.mapToRjf()
        } ?: emptyList())

/**
 * Copies type, depth and text one to one with no defaults.
 */
internal fun TopDealDisplayPriceTextRJFResponseDto.mapToRjf(): DealsDisclaimerRjfResponse =
    DealsDisclaimerRjfResponse(type, depth, text)

/**
 * Copies code and label unchanged. It is used for cabins, trip types, destination zones, countries
 * and cities.
 */
internal fun CodeLabelDto.mapToDealsCodeValue(): DealsCodeValueResponse {
    return DealsCodeValueResponse(code, label)
}

/**
 * Same as the all-deals conversion, but the receiver must be a TopDealsResponseDto. Zones and
 * featured deals each default to an empty list when absent.
 */
internal fun DealResponseDto.mapToTopDealsResponse(): TopDealsResponse {
    val currency = currency ?: ""
    val market = market ?: ""
    return TopDealsResponse(
        (this as TopDealsResponseDto).zones?.map { it.mapToZone() } ?: emptyList(),
        (this as TopDealsResponseDto).featuredDeals?.map { it.mapToDeals() } ?: emptyList(),
        currency,
        market,
        origin?.let { it.mapToDealLocation() },
        warnings?.map { it.mapToWarnings() } ?: emptyList(),
        disclaimer?.let { it.mapToDisclaimer() },
    )
}

/**
 * Copies from and to as given, without parsing or validating their order.
 */
internal fun DealDateIntervalDto.mapToDateInterval(): DealsDateIntervalResponse {
    return DealsDateIntervalResponse(from, to)
}

/**
 * A missing code becomes 0, so a 0 in the result may mean the DTO had no code.
 */
internal fun WarningDto.mapToWarnings(): Warning {
    return Warning(code ?: 0, name, description)
}

/**
 * Country and city are mapped only when present. The location's own code and label are always
 * wrapped in a new DealsCodeValueResponse, even when both are null, so that field is never null.
 */
internal fun DealOriginResponseDto.mapToDealLocation(): DealsDealLocationResponse {
    return DealsDealLocationResponse(
        country?.let { it.mapToDealsCodeValue() },
        city?.let { it.mapToDealsCodeValue() },
        DealsCodeValueResponse(code, label),
        type
    )
}
