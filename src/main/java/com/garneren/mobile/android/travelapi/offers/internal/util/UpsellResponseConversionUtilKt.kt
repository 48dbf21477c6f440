/*
 * Maps the upsell response DTO tree into the public upsell model through nested extension
 * functions, from response to recommendations to flight products to connection products, and then
 * to per-passenger-type conditions, fare conditions and commercial labels. Each function works
 * only on its receiver and returns a new model object, so no state is shared and no call order is
 * needed. Null collections become empty lists. Nullable Boolean flags become false unless they are
 * exactly true. Optional nested objects stay null through safe calls, and a missing connectionId
 * becomes 0.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.CommercialLabelDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.ConditionsPerPassengerTypeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.FareConditionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FareFamilyDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellConnectionProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellFlightProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellRecommendationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.upsell.response.UpsellResponseDto
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FareFamily
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.CommercialLabel
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.ConditionsPerPassengerType
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.FareCondition
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellFlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellRecommendation
import com.garneren.mobile.android.travelapi.offers.model.offers.upsell.UpsellResponse

/**
 * Convert UpsellResponseDto to UpsellResponse
 */
internal fun UpsellResponseDto.toUpsellResponse(): UpsellResponse = UpsellResponse(
    recommendations = recommendations?.map { it.toUpsellRecommendation() } ?: emptyList(),
    connections = connections?.toConnectionGroups() ?: emptyList(),
    disclaimers = disclaimers?.toDisclaimers(),
    warnings = warnings?.map { it.toWarning() } ?: emptyList(),
    flyingBlueBenefitsText = flyingBlueBenefits?.benefitsText
)

/**
 * Convert UpsellRecommendationDto to UpsellRecommendation
 */
internal fun UpsellRecommendationDto.toUpsellRecommendation(): UpsellRecommendation =
    UpsellRecommendation(
        flightProducts = flightProducts?.map { it.toUpsellFlightProduct() } ?: emptyList()
    )

/**
 * Convert UpsellFlightProductDto to UpsellFlightProduct
 */
internal fun UpsellFlightProductDto.toUpsellFlightProduct(): UpsellFlightProduct = UpsellFlightProduct(
    passengers = passengers?.map { it.toPassenger() } ?: emptyList(),
    connections = connections?.map { it.toUpsellConnectionProduct() } ?: emptyList(),
    recommendedFare = recommendedFare == true,
    price = price?.toPrice(),
    priceInMiles = priceInMiles?.toPriceInMiles(),
    flyingBlue = flyingBlue?.toCondition(),
    taxDetails = taxDetails?.toTaxDetails(),
    links = links?.toFlightProductLinks()
)

/**
 * Convert UpsellConnectionProductDto to UpsellConnectionProduct
 */
internal fun UpsellConnectionProductDto.toUpsellConnectionProduct(): UpsellConnectionProduct =
    UpsellConnectionProduct(
        connectionId = connectionId ?: 0,
        numberOfSeatsAvailable = numberOfSeatsAvailable,
        segments = segments?.map { it.toSegmentProduct() } ?: emptyList(),
        fareFamily = fareFamily?.toFareFamily(),
        commercialCabin = commercialCabin,
        commercialCabinLabel = commercialCabinLabel,
        price = price?.toPrice(),
        promotion = promotion?.toPromotion(),
        negotiatedFare = negotiatedFare,
        priceInMiles = priceInMiles?.toPriceInMiles(),
        taxDetails = taxDetails?.toTaxDetails(),
        conditionsPerPassengerType = conditionsPerPassengerTypes?.map { it.toConditionsPerPassengerType() }
            ?: emptyList(),
        flightDetailsLink = upsellLinks?.flightDetailsLink?.toLink()
    )

/**
 * Convert ConditionsPerPassengerTypeDto to ConditionsPerPassengerType
 */
internal fun ConditionsPerPassengerTypeDto.toConditionsPerPassengerType(): ConditionsPerPassengerType =
    ConditionsPerPassengerType(
        passengerType = passengerType,
        primaryPax = primaryPax == true,
        conditions = conditions?.map { it.toFareCondition() } ?: emptyList()
    )

/**
 * Convert FareConditionDto to FareCondition
 */
private fun FareConditionDto.toFareCondition(): FareCondition =
    FareCondition(
        title = title,
        pictogram = pictogram,
        code = code,
        included = included == true,
        relevance = relevance,
        shortList = shortList == true,
        commercialLabel = commercialLabelDto.toCommercialLabel(),
        attributeSource = attributeSource
    )

/**
 * Convert CommercialLabelDto to CommercialLabel
 */
private fun CommercialLabelDto.toCommercialLabel(): CommercialLabel =
    CommercialLabel(
        text = text
    )

/**
 * Also used by the ticket conditions conversion for each connection's fare family. Every missing
 * field is replaced with a default, so the result never holds nulls. For example, a DTO with only
 * code set to "X" yields bundleCode "", hierarchy 0 and commercialLabel "". As a result, callers
 * cannot tell a missing hierarchy from a real 0, or a missing code from an empty one.
 */
internal fun FareFamilyDto.toFareFamily(): FareFamily =
    FareFamily(
        code = code ?: "",
        bundleCode = bundleCode ?: "",
        hierarchy = hierarchy ?: 0,
        commercialLabel = commercialLabel ?: ""
    )
