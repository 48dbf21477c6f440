/*
 * Turns the nullable network DTOs of an available-offers response, and of the search-context
 * responses, into the app's model types through internal extension functions. The top-level
 * response conversion fans out to recommendations, connection groups, disclaimers, warnings and
 * search metadata. Each of those calls down into smaller converters for segments, flights,
 * carriers, stations, prices and links, so leaf converters such as toLink, toPrice,
 * toPricePerPassengerType, toSurcharge and toAirportStation are shared across branches. The
 * functions keep no state and can be called in any order. Missing lists become empty lists and
 * missing nested objects usually stay null, while strings, numbers and flags get per-field
 * defaults.
 */
package com.garneren.mobile.android.travelapi.offers.internal.util

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersCommercialCabinDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersLinkDataDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.AvailableOffersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.ConnectionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.FlightCharacteristicDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.FlightHighlightsDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.available_offers.response.ItineraryInformationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.StationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.request.RecommendationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.AirportStationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.CarrierDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.ConnectionProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.DisclaimerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.EnvironmentalInformationDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.EquipmentTypeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightOnTimeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.FlightProductLinksDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.LinkDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.MarketingFlightDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.OperatingFlightDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PassengerDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PriceInMilesDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PricePerPassengerTypeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.PromotionDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.RatingStatisticsDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.SegmentDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.SegmentProductDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.SurchargeDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.TaxDetailsDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.WarningDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextForUpgradeResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextItineraryResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SearchContextPassengersResponseDto
import com.garneren.mobile.android.travelapi.offers.internal.model.offers.search_context.response.SelfConnectDeeplinkDto
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersCommercialCabin
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersLinkData
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.AvailableOffersResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Connection
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.FlightCharacteristic
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.FlightHighlights
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.ItineraryInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.available_offers.response.Recommendation
import com.garneren.mobile.android.travelapi.offers.model.offers.common.Station
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.AirportStation
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Carrier
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ConnectionProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Disclaimer
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.DisclaimerType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.EnvironmentalInformation
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.EquipmentType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightOnTime
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.FlightProductLinks
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryAvailableCabinClass
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.ItineraryType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Link
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.MarketingFlight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.OperatingFlight
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Passenger
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Price
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PriceInMiles
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.PricePerPassengerType
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Promotion
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.RatingCategories
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.RatingLinks
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.RatingStatistics
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Segment
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.SegmentProduct
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Surcharge
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.TaxDetails
import com.garneren.mobile.android.travelapi.offers.model.offers.common.response.Warning
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextForUpgradeResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextItineraryResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextPassengersResponse
import com.garneren.mobile.android.travelapi.offers.model.search_context.SelfConnectDeeplink

// Entry-point conversion functions

internal fun AvailableOffersResponseDto.toAvailableOffersResponse(): AvailableOffersResponse =
    AvailableOffersResponse(
        recommendations = recommendations?.map { it.toRecommendation() }.orEmpty(),
        connections = connections?.toConnectionGroups().orEmpty(),
        disclaimers = disclaimers?.toDisclaimers(),
        warnings = warnings?.map { it.toWarning() }.orEmpty(),
        itineraryInformation = itineraryInformation?.toItineraryInformation(),
        availableOffersLinkData = availableOffersLink?.availableOffersLinkData?.toAvailableOffersLinkData(),
        environmentalInformation = searchMetadata?.environmentalInformation?.toEnvironmentalInformation(),
        availableCommercialCabinsPerConnection = searchMetadata?.availableCommercialCabinsPerConnection
            ?.toCommercialCabinGroups().orEmpty(),
        flightHighlights = flightHighlights?.map { it.toFlightHighlights() }.orEmpty()
    )

/**
 * Builds the Link inline from the DTO's own href and templated fields, using the same rule as
 * LinkDto.toLink: a null href becomes "", and templated is true only when the response sent true,
 * so both null and false give false. Information and type pass through unchanged and may be null.
 */
internal fun AvailableOffersLinkDataDto.toAvailableOffersLinkData(): AvailableOffersLinkData =
    AvailableOffersLinkData(
        link = Link(
            href = href.orEmpty(),
            isTemplated = templated == true
        ),
        information = information,
        type = type
    )

/**
 * Called once per recommendation from toAvailableOffersResponse. A null flightProducts list gives
 * a Recommendation with no products, not a null recommendation.
 */
internal fun RecommendationDto.toRecommendation(): Recommendation =
    Recommendation(flightProducts?.map { it.toFlightProduct() }.orEmpty())

// Search context conversion

internal fun SearchContextForUpgradeResponseDto.toSearchContextForUpgradeResponse(): SearchContextForUpgradeResponse =
    SearchContextForUpgradeResponse(profileId, milesBalance, profileIdExpiryDateTime)

/**
 * The itinerary type is parsed with ItineraryType.fromString only when the string is present, so a
 * null type stays null without calling fromString. Each available cabin keeps its code and label
 * exactly as sent, and a null cabins or remarks list becomes empty.
 */
internal fun SearchContextItineraryResponseDto.toSearchContextItineraryResponse(): SearchContextItineraryResponse =
    SearchContextItineraryResponse(
        itineraryType?.let { ItineraryType.fromString(it) },
        haulType,
        availableCabins?.map { ItineraryAvailableCabinClass(it.code, it.label) }.orEmpty(),
        // Remarks without text are skipped
        locationSpecificRemarks?.mapNotNull { it.text }.orEmpty()
    )

/**
 * Passengers go through the same PassengerDto.toPassenger used by flight products, so a missing id
 * becomes 0 and a missing type becomes "". The self-connect deeplink stays null when absent, and
 * both lists become empty when the response omits them.
 */
internal fun SearchContextPassengersResponseDto.toSearchContextPassengersResponse(): SearchContextPassengersResponse =
    SearchContextPassengersResponse(
        fareOption,
        passengers?.map { it.toPassenger() }.orEmpty(),
        selfConnectDeeplink?.toSelfConnectDeeplink(),
        subscriberContractsDto?.map { it.toSubscriberContract() }.orEmpty()
    )

/**
 * The url is passed through as is, including null if the DTO allows it.
 */
internal fun SelfConnectDeeplinkDto.toSelfConnectDeeplink(): SelfConnectDeeplink =
    SelfConnectDeeplink(url)

// Connection model conversion

internal fun List<List<ConnectionDto>>.toConnectionGroups(): List<List<Connection>> =
    map { group -> group.map { connection -> connection.toConnection() } }

/**
 * The id and dateVariation default to 0 and duration to 0L, so downstream code cannot tell a
 * missing id from an id of 0. The highlight codes are copied element by element into a new list,
 * which is empty when the field is missing.
 */
internal fun ConnectionDto.toConnection(): Connection =
    Connection(
        id = id ?: 0,
        dateVariation = dateVariation ?: 0,
        duration = duration ?: 0L,
        segments = segments?.map { it.toSegment() }.orEmpty(),
        flightCharacteristics = flightCharacteristics?.map { it.toFlightCharacteristic() }.orEmpty(),
        flightHighlightsCodes = flightHighlightsCodes?.map { it }.orEmpty()
    )

/**
 * Code and label pass through unchanged, and no defaults are applied, so nulls from the response
 * reach the model.
 */
internal fun FlightCharacteristicDto.toFlightCharacteristic(): FlightCharacteristic =
    FlightCharacteristic(
        code = code,
        label = label
    )


/**
 * The DTO's pictogramUrl becomes the model's pictogram field. Code and label are copied unchanged
 * with no defaults.
 */
internal fun FlightHighlightsDto.toFlightHighlights(): FlightHighlights =
    FlightHighlights(
        code = code,
        label = label,
        pictogram = pictogramUrl,
    )

/**
 * Unlike Connection, dateVariation stays nullable here, and only duration defaults to 0.
 * highestPriority and seatMapEligible are true only when the response sets them to true.
 */
internal fun SegmentDto.toSegment(): Segment =
    Segment(
        arrivalDateTime = arrivalDateTime,
        departureDateTime = departureDateTime,
        destination = destination?.toAirportStation(),
        marketingFlight = marketingFlight?.toMarketingFlight(),
        origin = origin?.toAirportStation(),
        transferLabel = transferLabel,
        transferTime = transferTime,
        highestPriority = highestPriority == true,
        dateVariation = dateVariation,
        duration = duration ?: 0,
        stopsAt = stopsAt?.map { it.toAirportStation() }.orEmpty(),
        stopInformationText = stopInformationText,
        overnightLabel = overnightLabel,
        commercialCabin = commercialCabin,
        commercialCabinLabel = commercialCabinLabel,
        differentCabinThanConnectionCabinLabel = differentCabinThanConnectionCabinLabel,
        isSeatMapEligible = isSeatMapEligible == true
    )

/**
 * Only the flight number gets a default (""). Carrier, operating flight, on-time data and rating
 * statistics stay null when absent instead of becoming empty objects, and the suffix is copied as
 * sent.
 */
internal fun MarketingFlightDto.toMarketingFlight(): MarketingFlight =
    MarketingFlight(
        carrier = carrier?.toCarrier(),
        number = number ?: "",
        operatingFlight = operatingFlight?.toOperatingFlight(),
        flightOnTime = flightOnTime?.toFlightOnTime(),
        ratingStatistics = ratingStatistics?.toRatingStatistics(),
        suffix = suffix
    )

/**
 * The DTO's aircraftOwner field feeds aircraftOwnerCode. Only code and name default to "", so both
 * owner codes may still be null in the model.
 */
internal fun CarrierDto.toCarrier(): Carrier =
    Carrier(
        aircraftOwnerCode = aircraftOwner,
        carrierOwnerCode = carrierOwnerCode,
        code = code ?: "",
        name = name ?: ""
    )

/**
 * singleCabin is false unless the response sent true. Ratings are read from the DTO's
 * ratingStatisticsDto field here, while MarketingFlightDto uses ratingStatistics, but both go
 * through toRatingStatistics.
 */
internal fun OperatingFlightDto.toOperatingFlight(): OperatingFlight =
    OperatingFlight(
        carrier = carrier?.toCarrier(),
        equipmentType = equipmentType?.toEquipmentType(),
        number = number ?: "",
        singleCabin = singleCabin == true,
        ratingStatistics = ratingStatisticsDto?.toRatingStatistics()
    )

/**
 * Each of the three strings defaults to "", so all three fields of the result are non-null even
 * when the response sends an empty equipment object.
 */
internal fun EquipmentTypeDto.toEquipmentType(): EquipmentType =
    EquipmentType(
        acvCode = acvCode ?: "",
        code = code ?: "",
        name = name ?: ""
    )

/**
 * Average and numberOfRatings pass through and may be null. The categories list becomes empty when
 * missing, and links stay null when the response has no links object.
 */
internal fun RatingStatisticsDto.toRatingStatistics(): RatingStatistics =
    RatingStatistics(
        average = average,
        categories = categories?.map {
            // Each category fills its own gaps with 0. For example, a category with score null and
            // numberOfVotes 12 becomes score 0 with 12 votes, and the entry is kept, not dropped.
            RatingCategories(
                score = it.score ?: 0,
                numberOfVotes = it.numberOfVotes ?: 0
            )
        } ?: emptyList(),
        numberOfRatings = numberOfRatings,
        links = links?.let {
            // A RatingLinks is built whenever the links object exists, even if its inner link is
            // null. The result can therefore be a non-null RatingLinks holding a null link.
            RatingLinks(link = it.link?.toLink())
        }
    )

/**
 * The three percentages and the reference date are copied unchanged, and nulls are kept rather
 * than defaulted.
 */
internal fun FlightOnTimeDto.toFlightOnTime(): FlightOnTime =
    FlightOnTime(
        cancellationPercentage = cancellationPercentage,
        halfHourDelayPercentage = halfHourDelayPercentage,
        hourDelayPercentage = hourDelayPercentage,
        referenceDate = referenceDate
    )

/**
 * Used for a segment's origin, its destination and each stopsAt entry. Name and code default to
 * "", and the nested city station is converted only when present, otherwise it stays null.
 */
internal fun AirportStationDto.toAirportStation(): AirportStation =
    AirportStation(
        name = name ?: "",
        city = city?.toStation(),
        code = code ?: ""
    )

/**
 * City, code and name each default to "", so a Station built here never holds a null string.
 */
internal fun StationDto.toStation(): Station =
    Station(
        city = city ?: "",
        code = code ?: "",
        name = name ?: ""
    )

/**
 * Shared by rating links, flight product links and the link map of connection products. For
 * example, href null with templated null gives Link("", false), and templated false also gives
 * false.
 */
internal fun LinkDto.toLink(): Link =
    Link(
        href = href.orEmpty(),
        isTemplated = templated == true
    )

// Offer model conversion

internal fun FlightProductDto.toFlightProduct(): FlightProduct =
    FlightProduct(
        passengers?.map { it.toPassenger() }.orEmpty(),
        price?.toPrice(),
        priceInMiles?.toPriceInMiles(),
        connections?.map { it.toConnectionProduct() }.orEmpty(),
        taxDetails?.toTaxDetails(),
        links?.toFlightProductLinks()
    )

/**
 * Each link is converted on its own, and any link the response omits stays null. The arguments are
 * positional, so the order of these links must match the FlightProductLinks constructor's
 * parameter order.
 */
internal fun FlightProductLinksDto.toFlightProductLinks(): FlightProductLinks =
    FlightProductLinks(
        ticketConditions?.toLink(),
        shoppingCart?.toLink(),
        taxBreakdown?.toLink(),
        upsellOffers?.toLink(),
        upgradeOffers?.toLink(),
        relatedProducts?.toLink(),
        availableOffers?.toLink(),
        lowestFareOffers?.toLink(),
        externalBooking?.toLink(),
        priceDetails?.toLink(),
        specificRemarks?.toLink(),
        recommendedOffers?.toLink()
    )

/**
 * The arguments are positional, so their order must match the ConnectionProduct constructor.
 * negotiatedFare is false unless the response sent true. The links map keeps its keys and converts
 * each value with toLink, and a null map becomes an empty map. Connection id, seat count and cabin
 * code and label pass through unchanged.
 */
internal fun ConnectionProductDto.toConnectionProduct(): ConnectionProduct =
    ConnectionProduct(
        connectionId,
        numberOfSeatsAvailable,
        segments?.map { it.toSegmentProduct() }.orEmpty(),
        fareFamily?.toFareFamily(),
        commercialCabinCode,
        commercialCabinLabel,
        price?.toPrice(),
        promotion?.toPromotion(),
        negotiatedFare == true,
        priceInMiles?.toPriceInMiles(),
        taxDetails?.toTaxDetails(),
        links?.mapValues { it.value.toLink() }.orEmpty()
    )

/**
 * All four codes default to "", and highestPriority is false unless the response sent true, so a
 * SegmentProduct built here has no null fields.
 */
internal fun SegmentProductDto.toSegmentProduct(): SegmentProduct =
    SegmentProduct(
        cabinClassCode.orEmpty(),
        sellingClassCode.orEmpty(),
        fareBasisCode.orEmpty(),
        commercialCabinLabel.orEmpty(),
        highestPriority == true
    )

/**
 * A missing id becomes 0 and a missing type becomes "", so several passengers lacking ids would
 * all share id 0.
 */
internal fun PassengerDto.toPassenger(): Passenger =
    Passenger(id ?: 0, type.orEmpty())

/**
 * totalPrice and totalTaxes default to 0.0, while originalTotalPrice, displayType and
 * numberOfDecimals stay nullable. The three flags are false unless sent as true. For example,
 * totalPrice null, currency null and promotional null give 0.0, "" and false.
 */
internal fun PriceDto.toPrice(): Price =
    Price(
        totalPrice ?: 0.0,
        originalTotalPrice,
        totalTaxes ?: 0.0,
        pricePerPassengerTypes?.map { it.toPricePerPassengerType() }.orEmpty(),
        promotional == true,
        lowestFare == true,
        taxesIncluded == true,
        currency.orEmpty(),
        displayType,
        numberOfDecimals,
        surcharges?.map { it.toSurcharge() }.orEmpty()
    )

/**
 * Follows the same defaults as toPrice for totals, taxes, per-type prices and currency, but
 * carries no flags or surcharges. The miles currency, miles label and payment type pass through
 * unchanged.
 */
internal fun PriceInMilesDto.toPriceInMiles(): PriceInMiles =
    PriceInMiles(
        totalPrice ?: 0.0,
        originalTotalPrice,
        totalTaxes ?: 0.0,
        pricePerPassengerTypes?.map { it.toPricePerPassengerType() }.orEmpty(),
        currency.orEmpty(),
        milesCurrency,
        milesLabel,
        paymentType
    )

/**
 * Shared by Price, PriceInMiles and TaxDetails. Fare and taxes default to 0.0, passengerType and
 * originalFare stay nullable, and a missing surcharges list becomes empty.
 */
internal fun PricePerPassengerTypeDto.toPricePerPassengerType(): PricePerPassengerType =
    PricePerPassengerType(
        passengerType,
        fare ?: 0.0,
        taxes ?: 0.0,
        surcharges?.map { it.toSurcharge() }.orEmpty(),
        originalFare
    )

/**
 * A missing code becomes "" and a missing amount becomes 0.0, so a surcharge with neither field
 * still yields an entry.
 */
internal fun SurchargeDto.toSurcharge(): Surcharge =
    Surcharge(code.orEmpty(), amount ?: 0.0)

/**
 * amount defaults to 0.0 and currency to "", while originalAmount stays nullable.
 * Per-passenger-type prices reuse toPricePerPassengerType.
 */
internal fun TaxDetailsDto.toTaxDetails(): TaxDetails =
    TaxDetails(
        amount ?: 0.0,
        originalAmount,
        pricePerPassengerTypes?.map { it.toPricePerPassengerType() }.orEmpty(),
        currency.orEmpty()
    )

/**
 * Type and text both default to "", so a promotion is never null-valued once the DTO itself
 * exists.
 */
internal fun PromotionDto.toPromotion(): Promotion =
    Promotion(type.orEmpty(), text.orEmpty())

/**
 * Declared on a nullable list, so it can be called on null and then returns an empty list.
 * toAvailableOffersResponse reaches it through ?., so a missing disclaimers field still ends up
 * null there, not empty.
 */
internal fun List<DisclaimerDto>?.toDisclaimers(): List<Disclaimer> =
    orEmpty().map {
        // Code and text pass through unchanged, while the raw and possibly null type string is
        // handed to DisclaimerType.fromString as it stands.
        Disclaimer(
            code = it.code,
            type = DisclaimerType.fromString(it.type),
            text = it.text
        )
    }

/**
 * A missing code becomes 0, and title and text are kept exactly as sent, including null.
 */
internal fun WarningDto.toWarning(): Warning =
    Warning(
        code = code ?: 0,
        title = title,
        text = text
    )

// Flight model conversion

internal fun ItineraryInformationDto.toItineraryInformation(): ItineraryInformation =
    ItineraryInformation(travelCorridorText = travelCorridorText)

/**
 * co2InKg and text are copied unchanged with no defaults.
 */
internal fun EnvironmentalInformationDto.toEnvironmentalInformation(): EnvironmentalInformation =
    EnvironmentalInformation(
        co2InKg = co2InKg,
        text = text
    )

// Commercial cabin conversion

internal fun List<List<AvailableOffersCommercialCabinDto>>.toCommercialCabinGroups(): List<List<AvailableOffersCommercialCabin>> =
    map { group -> group.mapNotNull { it.toAvailableOffersCommercialCabin() } }

/**
 * Returns null for cabins that cannot be mapped, so the mapNotNull in toCommercialCabinGroups
 * drops them. A group whose entries all lack codes becomes an empty inner list, and it is not
 * removed from the outer list.
 */
internal fun AvailableOffersCommercialCabinDto.toAvailableOffersCommercialCabin(): AvailableOffersCommercialCabin? {
    // Returning here means a cabin without a code never reaches the constructor, since code is the
    // field the result cannot do without.
    val cabinCode = code ?: return null
    // The label defaults to "", so a cabin whose code is present but whose label is null is kept
    // with an empty label.
    return AvailableOffersCommercialCabin(
        code = cabinCode,
        label = label.orEmpty()
    )
}
