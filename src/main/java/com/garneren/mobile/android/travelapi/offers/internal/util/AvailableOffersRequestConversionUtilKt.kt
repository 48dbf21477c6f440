/*
 * Maps public request models for available offers, search context and upgrade offers into the DTOs
 * sent to the API. Request-level converters delegate to shared nested converters for customers,
 * connections, segments, stations, passengers and travelers, so a change to one nested mapping
 * affects every request that uses it. Connection origins and destinations keep their city code
 * only when includeCityCode is true: available-offers and itinerary search-context conversions
 * pass false, while passenger search-context conversion uses the default true. Nullable nested
 * lists stay null rather than becoming empty.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.request.AvailableOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.ConnectionRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.CustomerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.PassengerRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.SegmentRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextForUpgradeRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextItineraryRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.SearchContextPassengersRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.request.TravelerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upgrade_offers.UpgradeOffersRequestDto
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.request.AvailableOffersRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.ConnectionRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.Customer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.PassengerRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.common.request.SegmentRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersRequest
import com.garneren.mobile.android.travelapi.offers.model.search_context.Traveler
import com.garneren.mobile.android.travelapi.offers.model.upgrade_offers.UpgradeOffersRequest

// region Public model to DTO Extensions
internal fun AvailableOffersRequest.toAvailableOffersRequestDto(): AvailableOffersRequestDto =
    AvailableOffersRequestDto(
        commercialCabins = commercialCabins,
        currency = currency,
        fallbackMode = fallbackMode,
        discountCode = discountCode,
        displayPriceContent = displayPriceContent,
        bookingFlow = bookingFlow,
        customer = customer?.toCustomerDto(),
        shortest = shortest,
        // Without an explicit fare option, flex-only searches ask for FLEXIBLE fares
        fareOption = fareOption ?: if (flexFaresOnly) "FLEXIBLE" else null,
        requestedConnections = requestedConnections.map { it.toConnectionRequestDto(false) },
        passengers = passengers?.map { it.toPassengerRequestDto() }
    )

/**
 * Each traveler receives its list index as passengerId, so the first traveler gets 0 and the
 * second gets 1; reordering the travelers list changes which passenger each traveler is linked to.
 */
internal fun Customer.toCustomerDto(): CustomerDto =
    CustomerDto(
        profileId = profileId,
        age = age,
        level = level,
        travelers = travelers?.mapIndexed { index, traveler ->
            traveler.toTravelerDto(index)
        },
        corporateShoppingCartReference = corporateShoppingCartReference,
        cardCode = cardCode,
    )

/**
 * includeCityCode applies to origin and destination only; segment stations use the default, so
 * they keep their city code even when this is false.
 */
internal fun ConnectionRequest.toConnectionRequestDto(includeCityCode: Boolean = true): ConnectionRequestDto =
    ConnectionRequestDto(
        id = id,
        cabin = cabin,
        fareBasis = fareBasis,
        brandId = brandId,
        brandName = brandName,
        maxConnections = maxConnections,
        minConnections = minConnections,
        dateVariation = dateVariation,
        origin = origin?.toStationDto(includeCityCode),
        destination = destination?.toStationDto(includeCityCode),
        segments = segments?.map { it.toSegmentRequestDto() },
        departureDate = departureDate
    )

/**
 * Departure and arrival stations always keep their city code because toStationDto is called with
 * its default.
 */
internal fun SegmentRequest.toSegmentRequestDto(): SegmentRequestDto =
    SegmentRequestDto(
        departure = departure?.toStationDto(),
        arrival = arrival?.toStationDto(),
        carrierCode = carrierCode,
        flightNumber = flightNumber,
        departureDate = departureDate,
        arrivalDate = arrivalDate,
        departureTime = departureTime,
        arrivalTime = arrivalTime,
        duration = duration,
        cabinClass = cabinClass
    )

/**
 * With includeCityCode false, cityCode is sent as null while code and name are kept; for example,
 * a station with code, name and cityCode set yields a DTO with only code and name.
 */
internal fun Station.toStationDto(includeCityCode: Boolean = true): StationDto =
    StationDto(
        code = code,
        name = name,
        cityCode = if (includeCityCode) cityCode else null
    )

/**
 * Copies the passenger fields one to one, with no checks on count or age.
 */
internal fun PassengerRequest.toPassengerRequestDto(): PassengerRequestDto =
    PassengerRequestDto(
        id = id,
        type = type,
        count = count,
        age = age,
        category = category
    )

/**
 * passengerId is supplied by the caller (the traveler's position in the list in toCustomerDto),
 * not read from the traveler.
 */
internal fun Traveler.toTravelerDto(passengerId: Int): TravelerDto =
    TravelerDto(
        passengerId = passengerId,
        travelerKey = travelerKey,
        travelerSource = travelerSource
    )

/**
 * Only the reservation id is carried over.
 */
internal fun SearchContextForUpgradeRequest.toSearchContextForUpgradeRequestDto(): SearchContextForUpgradeRequestDto =
    SearchContextForUpgradeRequestDto(reservationId)

/**
 * Arguments are positional, so their order must match the DTO constructor; connections drop their
 * origin and destination city codes here.
 */
internal fun SearchContextItineraryRequest.toSearchContextItineraryRequestDto(): SearchContextItineraryRequestDto =
    SearchContextItineraryRequestDto(
        bookingFlow,
        requestedConnections?.map { it.toConnectionRequestDto(false) }
    )

/**
 * Unlike the itinerary variant, connections keep their city codes here because
 * toConnectionRequestDto is called with its default of true.
 */
internal fun SearchContextPassengersRequest.toSearchContextPassengersRequestDto(): SearchContextPassengersRequestDto =
    SearchContextPassengersRequestDto(
        commercialCabins,
        bookingFlow,
        customer?.toCustomerDto(),
        requestedConnections?.map { it.toConnectionRequestDto() },
        passengers?.map { it.toPassengerRequestDto() }
    )

/**
 * The nested customer DTO is built only when customerProfileId is non-null, otherwise customer is
 * null; all arguments are positional.
 */
internal fun UpgradeOffersRequest.toUpgradeOffersRequestDto(): UpgradeOffersRequestDto =
    UpgradeOffersRequestDto(
        commercialCabins,
        customerProfileId?.let { UpgradeOffersRequestDto.CustomerDto(it) },
        bookingFlow,
        focusedConnection,
        reservationId
    )
// endregion
