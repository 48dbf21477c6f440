package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.lowest_fare_offers.request.LowestFareOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.model.offers.lowest_fare_offers.request.LowestFareOffersRequest

// region Public model to DTO Extensions specific to Lowest Fare Offers
/**
 * Converter to transform a [LowestFareOffersRequest] into a [LowestFareOffersRequestDto].
 *
 * This extension function maps all properties of the request object to its corresponding
 * data transfer object (DTO), including nested customer, connection and passenger entities.
 *
 * @return The mapped [LowestFareOffersRequestDto].
 */
internal fun LowestFareOffersRequest.toLowestFareOffersRequestDto(): LowestFareOffersRequestDto =
    LowestFareOffersRequestDto(
        commercialCabins = commercialCabins,
        currency = currency,
        fareOption = fareOption,
        discountCode = discountCode,
        displayPriceContent = displayPriceContent,
        fallbackMode = fallbackMode,
        customer = customer?.toCustomerDto(),
        shortest = shortest,
        requestedConnections = requestedConnections.map { it.toConnectionRequestDto(false) },
        passengers = passengers?.map { it.toPassengerRequestDto() },
        withUpsellCabins = withUpsellCabins,
        bookingFlow = bookingFlow,
        journeyType = journeyType
    )
// endregion
