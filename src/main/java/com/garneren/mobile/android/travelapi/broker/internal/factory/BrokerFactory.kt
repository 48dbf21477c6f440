package com.garneren.mobile.android.travelapi.broker.internal.factory

import com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest
import com.garneren.mobile.android.travelapi.broker.entity.DeepLink
import com.garneren.mobile.android.travelapi.broker.internal.interfaces.TargetDataBooking
import com.garneren.mobile.android.travelapi.broker.internal.model.BookingItemDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerBookingsTargetUriBodyDto
import com.garneren.mobile.android.travelapi.broker.internal.model.BrokerResponseDto
import com.garneren.mobile.android.travelapi.broker.internal.model.TargetDataBookingDto

/**
 * Extension functions to convert broker DTOs to entity models and vice versa.
 *
 * These functions provide a mapping between [com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest]
 * (domain entity) and [BrokerBodyDto] (API DTO).
 */

/**
 * Converts a [BrokerDeepLinkRequest] to [BrokerBodyDto] for the API request.
 *
 * Maps fields from the flat domain request model to the DTO structure.
 * Combines optional sessionId and engineId into the data map.
 *
 * @param sessionId Optional session ID to include in the data map.
 * @param engineId Optional engine ID to include in the data map.
 * @param country The country for the API request.
 * @param brand The brand for the API request.
 * @param language The language for the API request.
 */
internal fun BrokerDeepLinkRequest.toBrokerBodyDto(
    sessionId: String? = null,
    engineId: String? = null,
    country: String,
    brand: String,
    language: String
): BrokerBodyDto {
    // Combine explicit data with optional identifiers into a single map (only non-null entries)
    val combinedData = (data ?: emptyMap()).toMutableMap()
    // toMutableMap works on a copy, so the caller's data map is left unchanged. A "sessionId" key
    // already in data is overwritten by the parameter, and a null parameter adds nothing.
    sessionId?.let { combinedData["sessionId"] = it }
    // Like sessionId, a non-null engineId replaces any "engineId" entry from data.
    engineId?.let { combinedData["engineId"] = it }

    // targetData is never null here: with null data and no identifiers it is an empty map.
    // Country, brand and language come from the parameters, not from the request's issuingCountry,
    // issuingCompany or language.
    return BrokerBodyDto(
        brand = brand,
        country = country,
        distributionType = distributionType,
        integrationType = integrationType,
        interactionChannelType = interactionChannelType,
        interactionMethod = interactionMethod,
        language = language,
        maxInvocations = maxInvocation,
        target = target,
        targetData = combinedData,
        targetSegment = targetSegment,
        touchpointId = touchpointId,
        touchpointCategory = touchpointCategory,
        ttl = ttl,
        queryParameters = queryParameters,
    )
}

/**
 * Converts a [BrokerBodyDto] to [BrokerDeepLinkRequest] entity model.
 *
 * Uses the API DTO structure to create the domain request model.
 * Maps fields back to the flat domain request.
 *
 * @return A [BrokerDeepLinkRequest] instance mapped from this DTO.
 */
internal fun BrokerBodyDto.toBrokerDeepLinkRequest(): BrokerDeepLinkRequest =
    BrokerDeepLinkRequest(
        target = target ?: "",
        data = targetData,
        queryParameters = queryParameters,
        issuingCountry = country,
        issuingCompany = brand,
        language = language
    )

/**
 * Converts a [BrokerResponseDto] to [DeepLink] entity model.
 *
 * Maps the deep link URL, targetId, and metadata to the domain model.
 *
 * @return A [DeepLink] instance with the deep link URL and metadata.
 */
internal fun BrokerResponseDto.toDeepLink(): DeepLink =
    DeepLink(
        href = this.deeplink,
        maxInvocations = this.maxInvocations,
        targetId = this.targetId,
        ttl = this.ttl
    )

/**
 * Converts a [BrokerDeepLinkRequest] to [BrokerBookingsTargetUriBodyDto] for the API request.
 *
 * Maps fields from the flat domain request model to the booking DTO structure.
 * The [bookingData] map is converted to [TargetDataBooking]/[TargetDataBookingDto]/[BookingItemDto].
 *
 * @param country The country for the API request.
 * @param brand The brand for the API request.
 * @param language The language for the API request.
 */
internal fun BrokerDeepLinkRequest.toBrokerBookingsTargetUriBodyDto(
    country: String,
    brand: String,
    language: String
): BrokerBookingsTargetUriBodyDto =
    BrokerBookingsTargetUriBodyDto(
        brand = brand,
        country = country,
        interactionType = integrationType,
        language = language,
        maxInvocations = maxInvocation,
        targetData = bookingData?.toTargetDataBooking(),
        touchpointId = touchpointId,
        touchpointCategory = touchpointCategory,
        ttl = ttl,
        qrCodeRequired = qrCodeRequired ?: false
    )

/**
 * Each key is read as a passenger code and its value as the name, so {"ADT" to "Smith"} becomes
 * BookingItemDto(name = "Smith", passengerCode = "ADT"). A Map holds one name per passenger code.
 * Items follow the map's iteration order, and an empty map yields an empty bookingData list rather
 * than a null target.
 */
private fun Map<String, String>.toTargetDataBooking(): TargetDataBooking =
    TargetDataBooking(
        targetData = TargetDataBookingDto(
            bookings = map { (passengerCode, name) ->
                BookingItemDto(name = name, passengerCode = passengerCode)
            }
        )
    )
