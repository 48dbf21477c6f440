/*
 * Turns public top-deals request models into internal request DTOs, with the origin conversion
 * nested inside the request conversion.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util.topdeals

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.request.TopDealsOriginRequestDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.top_deals.request.TopDealsRequestDto
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsOriginRequest
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.request.TopDealsRequest

/**
 * Passes code and type by position, so their order must match the DTO constructor.
 */
internal fun TopDealsOriginRequest.mapToTopDealsOriginRequestDto(): TopDealsOriginRequestDto =
    TopDealsOriginRequestDto(code, type)

/**
 * zoneCode and context follow the named origin argument by position.
 */
internal fun TopDealsRequest.mapToTopDealsRequestDto(): TopDealsRequestDto = TopDealsRequestDto(
    origin = origin.mapToTopDealsOriginRequestDto(), zoneCode, context
)
