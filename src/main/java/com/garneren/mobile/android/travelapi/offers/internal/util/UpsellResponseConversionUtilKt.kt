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
fun UpsellResponseDto.toUpsellResponse(): UpsellResponse = UpsellResponse(
    recommendations = recommendationsRef?.map { it.toUpsellRecommendation() } ?: emptyList(),
    connectionGroups = connectionsRef?.toConnectionGroups() ?: emptyList(),
    disclaimers = disclaimersRef?.toDisclaimers(),
    warnings = warningsRef?.map { it.toWarning() } ?: emptyList(),
    flyingBlueBenefits = flyingBlueBenefitsRef?.benefitsTextRef
)

/**
 * Convert UpsellRecommendationDto to UpsellRecommendation
 */
fun UpsellRecommendationDto.toUpsellRecommendation(): UpsellRecommendation =
    UpsellRecommendation(
        flightProducts = flightProducts?.map { it.toUpsellFlightProduct() } ?: emptyList()
    )

/**
 * Convert UpsellFlightProductDto to UpsellFlightProduct
 */
fun UpsellFlightProductDto.toUpsellFlightProduct(): UpsellFlightProduct = UpsellFlightProduct(
    passengers = passengers?.map { it.toPassenger() } ?: emptyList(),
    connections = connections?.map { it.toUpsellConnectionProduct() } ?: emptyList(),
    recommendedFare = recommendedFare == true,
    price = price?.toPrice(),
    priceInMiles = priceInMiles?.toPriceInMiles(),
    condition = condition?.toCondition(),
    taxDetails = taxDetails?.toTaxDetails(),
    flightLinks = flightLinks?.toFlightProductLinks()
)

/**
 * Convert UpsellConnectionProductDto to UpsellConnectionProduct
 */
fun UpsellConnectionProductDto.toUpsellConnectionProduct(): UpsellConnectionProduct =
    UpsellConnectionProduct(
        id = id,
        duration = duration,
        segments = segments?.map { it.toSegmentProduct() } ?: emptyList(),
        fareFamily = fareFamily?.toFareFamily(),
        legalLabel = code,
        legalLabelTAndCs = bundleCode,
        price = price?.toPrice(),
        promotion = promotion?.toPromotion(),
        recommendedFare = recommendedFare,
        priceInMiles = priceInMiles?.toPriceInMiles(),
        taxDetails = taxDetails?.toTaxDetails(),
        conditionsPerPassengerTypes = conditionsPerPassengerTypes?.map { it.toConditionsPerPassengerType() }
            ?: emptyList(),
        flightDetailsLink = upsellLinks?.flightDetailsLinkRef?.toLink()
    )

/**
 * Convert ConditionsPerPassengerTypeDto to ConditionsPerPassengerType
 */
fun ConditionsPerPassengerTypeDto.toConditionsPerPassengerType(): ConditionsPerPassengerType =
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
        pictogramString = pictogram,
        code = code,
        included = included == true,
        order = relevance,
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
 * Missing values fall back to "" for the strings and 0 for hierarchy. Callers therefore cannot
 * tell an absent value from a real empty or zero one. position is filled from
 * commercialLabelValue.
 */
fun FareFamilyDto.toFareFamily(): FareFamily =
    FareFamily(
        code = codeValue ?: "",
        bundleCode = bundleCodeValue ?: "",
        hierarchy = hierarchyValue ?: 0,
        position = commercialLabelValue ?: ""
    )
