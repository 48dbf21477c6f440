package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsPriceCategoryDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsPriceComponentBreakdownDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsPriceComponentDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsPricePerPassengerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.price_details.PriceDetailsTotalDto
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetails
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPriceCategory
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPriceComponent
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPriceComponentBreakdown
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsPricePerPassenger
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsResponse
import com.garneren.mobile.android.travelapi.offers.model.price_details.PriceDetailsTotal

/**
 * Converts an internal [PriceDetailsDto] into the public [PriceDetails] domain object.
 * 
 * Handles null cases by providing appropriate default values.
 * The first total in the list is marked as the main currency.
 */
private fun PriceDetailsDto.toPriceDetails(): PriceDetails = PriceDetails(
    totals = this.priceDetailsTotalsDto?.mapIndexed { index, it ->
        it.toPriceDetailsTotal(isMainCurrency = index == 0)
    } ?: listOf(),
    priceCategories = this.priceDetailsPriceCategoriesDto?.map {
        // Categories keep the response order, and a null list becomes empty.
        it.toPriceCategory()
    } ?: listOf()
)

/**
 * Converts an internal [PriceDetailsPriceCategoryDto] into the public [PriceDetailsPriceCategory] domain object.
 */
private fun PriceDetailsPriceCategoryDto.toPriceCategory(): PriceDetailsPriceCategory = PriceDetailsPriceCategory(
    code = this.code,
    label = this.label,
    totals = this.totalsDto?.mapIndexed { index, it ->
        it.toPriceDetailsTotal(isMainCurrency = index == 0)
    } ?: listOf(),
    priceComponents = this.priceComponentsDto?.map {
        // Each category marks the first entry of its own totals list as main currency, independent
        // of the top-level totals. An empty totals list marks none.
        it.toPriceComponent()
    } ?: listOf()
)

/**
 * Converts an internal [PriceDetailsPriceComponentDto] into the public [PriceDetailsPriceComponent] domain object.
 */
private fun PriceDetailsPriceComponentDto.toPriceComponent(): PriceDetailsPriceComponent = PriceDetailsPriceComponent(
    type = type,
    label = label,
    code = code,
    amount = amount,
    pricePerPassenger = pricePerPassenger?.map {
        // Per-passenger amounts are mapped by the same function for components, breakdowns and
        // totals, so changing toPricePerPassenger affects all three.
        it.toPricePerPassenger()
    } ?: listOf(),
    breakdown = breakdown?.map {
        // An absent breakdown gives an empty list, so callers cannot tell absent from empty.
        it.toPriceComponentBreakdown()
    } ?: listOf(),
    currency = currency
)

/**
 * Converts an internal [PriceDetailsPriceComponentBreakdownDto] into the public 
 * [PriceDetailsPriceComponentBreakdown] domain object.
 */
private fun PriceDetailsPriceComponentBreakdownDto.toPriceComponentBreakdown(): PriceDetailsPriceComponentBreakdown = PriceDetailsPriceComponentBreakdown(
    code = code,
    label = label,
    amount = amount,
    pricePerPassenger = pricePerPassenger?.map {
        it.toPricePerPassenger()
    } ?: listOf()
)

/**
 * Converts an internal [PriceDetailsPricePerPassengerDto] into the public 
 * [PriceDetailsPricePerPassenger] domain object.
 */
private fun PriceDetailsPricePerPassengerDto.toPricePerPassenger(): PriceDetailsPricePerPassenger = PriceDetailsPricePerPassenger(
    amount = amount,
    passengerType = passengerType,
    passengerIndex = passengerIndex
)

/**
 * Converts the root [PriceDetailsResponseDto] into the public [PriceDetailsResponse] domain object.
 */
internal fun PriceDetailsResponseDto.toPriceDetailsResponse(): PriceDetailsResponse = PriceDetailsResponse(
    priceDetails = this.priceDetails?.toPriceDetails()
)

/**
 * Converts an internal [PriceDetailsTotalDto] into the public [PriceDetailsTotal] domain object.
 * 
 * @param isMainCurrency Indicates if this currency is the primary one.
 */
private fun PriceDetailsTotalDto.toPriceDetailsTotal(isMainCurrency: Boolean): PriceDetailsTotal = PriceDetailsTotal(
    isMainCurrency = isMainCurrency,
    currency = currency,
    amount = amount,
    pricePerPassengers = this.pricePerPassengers?.map {
        // The main-currency flag depends only on the caller's list position. Nothing here looks at
        // the currency value, so reordering the source list changes which total is main.
        it.toPricePerPassenger()
    } ?: listOf()
)
