/*
 * Converts the nullable reservation-detail DTO tree into the domain ReservationDetail, with the
 * public extension toReservationDetail as the single entry point. It reads the itinerary's
 * connections and BTUs and the first reservation's passengers, bought products and related
 * content, passing each to a private converter, and connections in turn build their segments. Null
 * list elements are dropped with mapNotNull, and null lists become empty lists. Bought products
 * are narrowed twice: first per passenger by passenger id, then per passenger segment to seat
 * products of that segment, so each passenger segment only sees its own seat purchase.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.factory

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.reservation.ReservationDetailDto
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.BaggageCondition
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.BaggageDimension
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.BaggageProperty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.BaggageTotalWeight
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.BoughtProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.Btu
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.Connection
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.FlightInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.PairValue
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.Passenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.PassengerSegment
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.ReservationDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.reservation.Segment
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * The connection is turned into text with toString and stays null when absent; null baggage
 * properties are skipped, and a missing property list gives an empty list.
 */
private fun toBaggageCondition(dto: ReservationDetailDto.ReservationDto.PassengerDto.BaggageConditionDto): BaggageCondition {
    return BaggageCondition(
        dto.accessoryBaggageAllowance,
        dto.baggageBaseAllowanceType,
        dto.baggageProperties?.mapNotNull { it?.let { toBaggageProperty(it) } } ?: emptyList(),
        dto.baseAllowance,
        dto.boughtAllowance,
        dto.connection?.toString(),
        dto.extraAllowance,
        dto.totalAllowance,
        dto.frequentFlyerAllowance
    )
}

/**
 * Copies the dimension fields one to one, with no unit conversion or checks.
 */
private fun toBaggageDimension(dto: ReservationDetailDto.ReservationDto.PassengerDto.BaggageConditionDto.BaggagePropertyDto.DimensionDto): BaggageDimension {
    return BaggageDimension(
        dto.maxHeight,
        dto.maxLength,
        dto.maxWidth,
        dto.name,
        dto.overAllMaximum,
        dto.unit
    )
}

/**
 * Dimensions and total weights each fall back to an empty list when missing; null entries inside
 * them are dropped before conversion.
 */
private fun toBaggageProperty(dto: ReservationDetailDto.ReservationDto.PassengerDto.BaggageConditionDto.BaggagePropertyDto): BaggageProperty {
    val accessoryBaggageAllowance = dto.accessoryBaggageAllowance
    val baggageName = dto.baggageName
    val totalHandBaggageAllowance = dto.totalHandBaggageAllowance
    val boughtHandBaggageAllowance = dto.boughtHandBaggageAllowance
    val dimensions = dto.dimensions?.mapNotNull { it?.let { toBaggageDimension(it) } } ?: emptyList()
    val totalWeight = dto.totalWeight?.mapNotNull { it?.let { toBaggageTotalWeight(it) } } ?: emptyList()
    return BaggageProperty(
        accessoryBaggageAllowance,
        boughtHandBaggageAllowance,
        baggageName,
        dimensions,
        totalHandBaggageAllowance,
        totalWeight
    )
}

/**
 * Keeps unit and value side by side, so callers must read the value in the given unit.
 */
private fun toBaggageTotalWeight(dto: ReservationDetailDto.ReservationDto.PassengerDto.BaggageConditionDto.BaggagePropertyDto.TotalWeightDto): BaggageTotalWeight {
    return BaggageTotalWeight(dto.unit, dto.value)
}

/**
 * A PairValue is made only when its code is present, and the name may still be null. For example,
 * an origin airport with a code but no name gives PairValue(code, null), while a name without a
 * code gives null. Connection ids are gathered from the connection details, and null ids are left
 * out.
 */
private fun toBtu(dto: ReservationDetailDto.Itinerary.BtuDto): Btu {
    return Btu(
        dto.btuId.orEmpty(),
        dto.connectionDetails?.mapNotNull { it?.connectionId } ?: emptyList(),
        dto.originAirport?.code?.let { code -> PairValue(code = code, value = dto.originAirport.name) },
        dto.destinationAirport?.code?.let { code -> PairValue(code = code, value = dto.destinationAirport.name) },
        dto.originAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.originAirport.city?.name) },
        dto.destinationAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.destinationAirport.city?.name) }
    )
}

/**
 * A null flown flag counts as not flown. The connection id is passed as text to every segment, so
 * each Segment carries the id of its parent connection, or an empty string when there is none.
 */
private fun toConnection(dto: ReservationDetailDto.Itinerary.ConnectionDto): Connection {
    return Connection(
        dto.connectionId?.toString().orEmpty(),
        dto.flown == true,
        dto.originAirport?.code?.let { code -> PairValue(code = code, value = dto.originAirport.name) },
        dto.destinationAirport?.code?.let { code -> PairValue(code = code, value = dto.destinationAirport.name) },
        dto.originAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.originAirport.city?.name) },
        dto.destinationAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.destinationAirport.city?.name) },
        dto.departureDate,
        dto.segments?.mapNotNull { it?.let { toSegment(it, dto.connectionId?.toString()) } } ?: emptyList()
    )
}

private fun toPassenger(
    dto: ReservationDetailDto.ReservationDto.PassengerDto,
    boughtProductDtoList: List<ReservationDetailDto.ReservationDto.BoughtProductDto?>
): Passenger {
    // A missing passenger id becomes an empty string, so an id-less passenger still gets a
    // Passenger.
    val passengerId = dto.passengerId.orEmpty()
    val firstName = dto.firstName
    val lastName = dto.lastName
    // Each passenger segment only gets the seat products bought for its own segment
    val passengerSegmentList =
        dto.passengerSegmentList?.mapNotNull { segmentDto ->
            segmentDto?.let {
                // The segment ids are compared as nullable values, so a seat product with no
                // segment id also matches a passenger segment whose segment id is missing.
                toPassengerSegment(it, boughtProductDtoList.filter { bp -> bp?.productClass == ProductClass.SEAT.className && bp.segment?.segmentId == it.segment?.segmentId })
            }
        } ?: emptyList()
    // Stays null when the passenger has no infant attached.
    val infantId = dto.infantPassenger?.passengerId
    val baggageConditions = dto.baggageCondition?.mapNotNull { it?.let { toBaggageCondition(it) } } ?: emptyList()
    // Takes the level of the first membership whose type matches this exact text, or null when
    // none matches or memberships are missing.
    val frequentFlyerCardLevel = dto.memberships?.find { m -> m?.membershipType == "Flying Blue" }?.membershipLevel
    return Passenger(
        passengerId,
        firstName,
        lastName,
        passengerSegmentList,
        baggageConditions,
        infantId,
        frequentFlyerCardLevel
    )
}

private fun toPassengerSegment(
    dto: ReservationDetailDto.ReservationDto.PassengerDto.PassengerSegmentDto,
    productBoughtList: List<ReservationDetailDto.ReservationDto.BoughtProductDto?>
): PassengerSegment {
    // The list was already narrowed to this passenger's seat products for this segment, and only
    // its first entry is used, so further matches are ignored. The seat label joins row number and
    // column code, so row 12 and column "C" give "12C".
    val boughtProduct = productBoughtList.firstOrNull()
    return PassengerSegment(
        dto.segment?.segmentId?.toString().orEmpty(),
        dto.cabinClass,
        dto.cabinName,
        dto.eticketNumber,
        dto.haulType,
        dto.passengerSegmentId,
        dto.segment?.destinationAirport,
        dto.segment?.destinationCity,
        dto.segment?.destinationCountry,
        dto.segment?.flown == true,
        dto.segment?.originAirport,
        dto.segment?.originCity,
        dto.segment?.originCountry,
        boughtProduct?.run { "${rowNumber}${columnCode}" },
        boughtProduct?.name,
        boughtProduct?.optionalSeatProducts?.find { product -> product?.productCode == "Paid Empty Seat Assignment" }?.run {
            // Seats with both a row and a column become labels such as "12C", and the others are
            // dropped. The whole value is null when no optional product has this code.
            seats?.mapNotNull { seat ->
                if (seat?.row != null && seat.columnCode != null) {
                    "${seat.row}${seat.columnCode}"
                } else null
            }
        }
    )
}

internal fun ReservationDetailDto.toReservationDetail(): ReservationDetail {
    // Only the first reservation is read here and for passengers, bought products and related
    // content; any later reservations are ignored.
    val reservationCode = reservations?.firstOrNull()?.reservationId
    val connections = itinerary?.connections?.mapNotNull { it?.let { toConnection(it) } } ?: emptyList()
    val btus = itinerary?.btus?.mapNotNull { it?.let { toBtu(it) } } ?: emptyList()
    val passengers = reservations?.firstOrNull()?.let { reservationDto ->
        reservationDto.passengers?.mapNotNull { passengerDto ->
            passengerDto?.let {
                // Each passenger gets only the bought products whose passenger id equals its own,
                // so the segment filter in toPassenger works within that passenger's purchases.
                toPassenger(it, reservationDto.boughtProducts?.filter { bp -> bp?.passenger?.passengerId == it.passengerId } ?: emptyList())
            }
        } ?: emptyList()
    } ?: emptyList()
    // Unlike the per-passenger lists, this keeps every bought product of the first reservation,
    // with passenger, connection and segment reduced to their ids. Prices are converted one by
    // one, and a null result from convertPrice is dropped.
    val boughtProducts = reservations?.firstOrNull()?.boughtProducts?.mapNotNull { boughtProductDto ->
        boughtProductDto?.let {
            BoughtProduct(
                it.productClass,
                it.code,
                it.productType,
                it.productId,
                it.passenger?.passengerId,
                it.connection?.connectionId,
                it.segment?.segmentId,
                it.prices?.mapNotNull { priceDto -> convertPrice(priceDto) } ?: emptyList(),
                it.name,
                it.description,
                it.amount
            )
        }
    } ?: emptyList()
    // The versioned contents of all related-content entries are flattened into one list, and a
    // null entry adds nothing.
    val relatedContents = reservations?.firstOrNull()
        ?.relatedContent?.flatMap { content ->
            content?.versionedContent?.mapNotNull { content -> content?.toRelatedVersionedContent() } ?: listOf()
        } ?: emptyList()
    return ReservationDetail(
        reservationCode,
        connections,
        btus,
        passengers,
        boughtProducts,
        relatedContents
    )
}

/**
 * Segment ids become text, with empty strings when absent. Both FlightInfo objects are always
 * built, holding nulls when the marketed or operated info is missing.
 */
private fun toSegment(dto: ReservationDetailDto.Itinerary.ConnectionDto.SegmentDto, connectionId: String?): Segment {
    return Segment(
        dto.segmentId?.toString().orEmpty(),
        connectionId.orEmpty(),
        dto.departureAirport?.code?.let { code -> PairValue(code = code, value = dto.departureAirport.name) },
        dto.arrivalAirport?.code?.let { code -> PairValue(code = code, value = dto.arrivalAirport.name) },
        dto.departureAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.departureAirport.city?.name) },
        dto.arrivalAirport?.city?.code?.let { code -> PairValue(code = code, value = dto.arrivalAirport.city?.name) },
        dto.flown == true,
        FlightInfo(dto.marketedFlightInfo?.flightNumber, dto.marketedFlightInfo?.carrierCode),
        FlightInfo(dto.operatedFlightInfo?.flightNumber, dto.operatedFlightInfo?.carrierCode),
        dto.durationInMinutes
    )
}
