/*
 * Turns the reservation API's response DTOs into the mutable Res* entity objects, and turns edited
 * unaccompanied-minor contact data back into an update request. toReservation is the main entry
 * point. It maps each passenger DTO, and that passenger's infant, through toPassenger, and each
 * connection through toConnection, which in turn maps its segments through toSegment. Those three
 * fan out into the small private mappers for products, memberships, documents, tickets and links.
 * Each mapper that parses codes creates its own Converters instance, so no parser state is shared
 * between calls. The mappers read no shared state except the wall clock read for the reservation
 * version, so they can be called in any order.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.factory

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.reservation.entity.ResAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResBookingNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinks
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResCarrier
import com.garneren.mobile.android.travelapi.reservation.entity.ResCity
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnection
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResConnectionNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResContractInformation
import com.garneren.mobile.android.travelapi.reservation.entity.ResCountry
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuote
import com.garneren.mobile.android.travelapi.reservation.entity.ResEarnQuoteDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResEmergencyContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResEquipment
import com.garneren.mobile.android.travelapi.reservation.entity.ResInFlightServices
import com.garneren.mobile.android.travelapi.reservation.entity.ResLoungeAccess
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembership
import com.garneren.mobile.android.travelapi.reservation.entity.ResMembershipType
import com.garneren.mobile.android.travelapi.reservation.entity.ResPair
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerFlightDetailNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerLinks
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassengerNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResRebookingIneligibilityReason
import com.garneren.mobile.android.travelapi.reservation.entity.ResReplacingSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResReservationContactDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegment
import com.garneren.mobile.android.travelapi.reservation.entity.ResSegmentNotification
import com.garneren.mobile.android.travelapi.reservation.entity.ResStop
import com.garneren.mobile.android.travelapi.reservation.entity.ResStopover
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicket
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketCoupon
import com.garneren.mobile.android.travelapi.reservation.entity.ResTicketDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ResTierLevel
import com.garneren.mobile.android.travelapi.reservation.entity.ResTransferTime
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContact
import com.garneren.mobile.android.travelapi.reservation.entity.ResUMContactAddress
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibilityConnection
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationDetail
import com.garneren.mobile.android.travelapi.reservation.entity.ReservationLinks
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResAncillaryProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResBaggageProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResChangeMyTripProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResConciergerieProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResDimension
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEmd
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResEnvironmental
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResFlexibilityProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResInsuranceProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResLounge
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResMealProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResMissedFlightCoverProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResProductType
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSeat
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSeatProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSpecialBaggageProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResSpecialServiceRequestProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWeight
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWifiProduct
import com.garneren.mobile.android.travelapi.reservation.entity.products.ResWifiProductName
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageUnitType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductNameCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialBaggageProductName
import com.garneren.mobile.android.travelapi.reservation.extension.hasReplacingSegments
import com.garneren.mobile.android.travelapi.reservation.internal.db.Converters
import com.garneren.mobile.android.travelapi.reservation.internal.model.CancelItineraryResponseDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResAddressDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResAncillaryProductViewDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResApiDocumentDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResCityDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResCommunicationChannelViewDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResConnectionDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResConnectionNotificationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResContractInformationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResDimensionDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEarnQuoteDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResEmergencyContactDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResLoungeAccessDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResMembershipViewDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResNotificationDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResPairDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResPassengerDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResPassengerFlightDetailDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResPassengerLinksDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResRebookingIneligibilityReasonDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReplacedBySegmentDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationLinksDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResReservationResultDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResSegmentDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResStopDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResStopoverDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResTicketCouponDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResTicketDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResTransferDetailsDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResUnaccompaniedMinorContactAddressDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResUnaccompaniedMinorContactDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResUpgradeInAdvanceEligibilityDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.ResWeightDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.ResUmnrUpdateRequestDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.UpdateUmnrCodeDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.UpdateUmnrPassengerDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.UpdateUmnrPassengerFlightDetailDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.UpdateUmnrUnaccompaniedMinorContactAddressDto
import com.garneren.mobile.android.travelapi.reservation.internal.model.requests.UpdateUmnrUnaccompaniedMinorContactDto

import java.time.Duration

/**
 * Mapping functions from the reservation API models to the reservation entities.
 */

private fun String?.parseDateTime(): Long? =
    DateImmutable.parseDateTimeWithOffset(this)

/**
 * Local (offset-free) counterpart of parseDateTime above. The receiver may be null. The callers in
 * toSegment treat both a null result and 0 as "no value" before they fall back to the next
 * candidate field.
 */
private fun String?.parseLocalDateTime(): Long? =
    DateImmutable.parseDateTime(this)

/**
 * Reads an ISO-8601 duration string and returns its whole seconds, for example "PT2H15M" gives
 * 8100. A null or empty string gives 0 rather than null. A non-empty string that Duration.parse
 * rejects throws, and that aborts the whole reservation mapping that called it.
 */
private fun parseDurationSeconds(value: String?): Long =
    if (value.isNotNullOrEmpty()) {
        // Duration.seconds drops the nanosecond part, so "PT1.5S" yields 1, not 2.
        Duration.parse(value).seconds
    } else {
        0L
    }

private fun ResApiDocumentDto.SupplementaryDocumentDto.toSupplementaryDocument(): ResDocument {
    // Each mapper in this file creates its own Converters rather than sharing one instance.
    val converters = Converters()
    return ResDocument().also {
        it.documentNumber = number
        it.carrier = carrier?.toCarrier()
        it.type = ResDocument.ResDocumentType.SUPPLEMENTARY_DOCUMENT
        it.issuingCountry = links?.update?.href
        it.referenceNumber = links?.delete?.href
        // When status is absent the entity's status stays null; the converter is never called with
        // a null code from here.
        it.status = status?.let { value -> converters.parseReservationStatusType(value.code) }
    }
}

/**
 * Mirrors toSupplementaryDocument field for field. The only difference is the TRAVEL_DOCUMENT type
 * tag, so a change to one mapper usually needs the same change in the other.
 */
private fun ResApiDocumentDto.TravelDocumentDto.toTravelDocument(): ResDocument {
    val converters = Converters()
    return ResDocument().also {
        it.documentNumber = number
        it.carrier = carrier?.toCarrier()
        it.type = ResDocument.ResDocumentType.TRAVEL_DOCUMENT
        it.issuingCountry = links?.update?.href
        it.referenceNumber = links?.delete?.href
        it.status = status?.let { value -> converters.parseReservationStatusType(value.code) }
    }
}

/**
 * Copies an API address into ResAddress, taking strings from the DTO's nested country, state and
 * link objects. Both the reservation status and the address type go through Converters, and each
 * is parsed only when its wrapper object is present. Otherwise the field stays null.
 */
private fun ResAddressDto.toAddress(): ResAddress {
    val converters = Converters()
    return ResAddress().also {
        it.status = status?.let { value -> converters.parseReservationStatusType(value.code) }
        it.city = zipCode
        it.state = addressLinks?.delete?.href
        it.street = country?.code
        it.addressType = type?.let { value -> converters.parseApisAddressType(value.code) }
        it.carrier = carrier?.toCarrier()
        it.postalCode = addressLinks?.update?.href
        it.addressLine1 = address
        it.addressLine2 = stateOrProvince?.name
        it.addressLine3 = city
    }
}

/**
 * Builds a passenger contact detail from a communication channel. Its value and email come from
 * the email-address and phone-number sub-objects, and the description defaults to "" when there is
 * no update link. toReservationContactDetail repeats the same pair logic without the description.
 */
private fun ResCommunicationChannelViewDto.toPassengerContactDetail(): ResPassengerContactDetail =
    ResPassengerContactDetail().also {
        it.value = emailAddress?.emailAddress
        it.email = phoneNumber?.phoneNumber
        // The pair is created only when a phone type or a social-media type exists. A channel that
        // carries just an email address leaves the pair null.
        if (phoneNumber?.type != null || socialMediaAccount?.type != null) {
            it.pair = ResPair().also { pair ->
                pair.code = phoneNumber?.type?.code ?: socialMediaAccount?.type?.code ?: ""
                pair.name = phoneNumber?.type?.name ?: socialMediaAccount?.type?.name ?: ""
            }
        }
        it.description = emailAddress?.links?.update?.href ?: ""
    }

/**
 * Plain field copy used for passenger-level notifications. toFlightDetailNotifications and
 * toBookingNotification copy the same DTO type into other entity classes.
 */
private fun ResNotificationDto.toPassengerNotification(): ResPassengerNotification =
    ResPassengerNotification().also {
        it.message = type
        it.category = name
        it.code = code
        it.detail = text
    }

/**
 * The bookingReference argument is supplied by toTicket, which passes the owning ticket's number,
 * so every coupon carries its parent ticket number.
 */
private fun ResTicketCouponDto.toTicketCoupon(bookingReference: String): ResTicketCoupon =
    ResTicketCoupon().also {
        it.couponNumber = number
        it.couponIndex = segmentId
        it.fareBasis = bookingReference
        it.status = fareBasis
    }

/**
 * Maps a ticket and flattens its booklets into one coupon list. Valid coupons go into coupons and
 * invalid coupons into extraCoupons, in booklet order and then in coupon order within each
 * booklet. For example, booklets holding 2 and 1 valid coupons give a single 3-element coupons
 * list.
 */
private fun ResTicketDto.toTicket(): ResTicket =
    ResTicket().also {
        it.bookingReference = ticketNumber
        it.detail = ResTicketDetail().also { detail ->
            detail.issuer = issuingCountry
            detail.type = issuingCompany
            detail.documentNumber = ticketingDate
            detail.coupons =
                ticketBooklets?.flatMap { booklet ->
                    booklet.ticketCoupons?.map { coupon ->
                        coupon.toTicketCoupon(
                            bookingReference = ticketNumber
                        )
                    } ?: emptyList()
                } ?: emptyList()
            // Same traversal as coupons but over invalidTicketCoupons. A booklet whose list is
            // null contributes nothing, and a null booklet list gives an empty list rather than
            // null.
            detail.extraCoupons =
                ticketBooklets?.flatMap { booklet ->
                    booklet.invalidTicketCoupons?.map { coupon ->
                        coupon.toTicketCoupon(
                            bookingReference = ticketNumber
                        )
                    } ?: emptyList()
                } ?: emptyList()
        }
    }

/**
 * Copies each reservation-level link href into a ReservationLinks field. Every field is null when
 * its link object is absent. The only computed field is the ticket-conditions link handled below.
 */
private fun ResReservationLinksDto.toReservationLinks(): ReservationLinks =
    ReservationLinks().also {
        it.self = self?.href
        it.first = refresh?.href
        it.last = shop?.href
        it.prev = addEmergencyContactDetails?.href
        it.next = addContactDetails?.href
        it.up = addPhoneNumberContactDetails?.href
        it.related = invoice?.href
        it.booking = pushSubscriptionPreference?.href
        it.checkin = addMembership?.href
        it.seatmap = nextBestActions?.href
        it.boardingPass = tripSummary?.href
        // The templated ticket-conditions link wins whenever that object exists. If its templated
        // flag is exactly true, the "{version}" placeholder is replaced with "v3", so
        // ".../{version}/x" becomes ".../v3/x". A false or null flag keeps the href unchanged. The
        // plain ticketConditions href is used only when the templated object is missing
        // altogether.
        it.baggage =
            ticketConditionsTemplated?.let { conditions ->
                if (conditions.templated == true) {
                    conditions.href.replace("{version}", "v3")
                } else {
                    conditions.href
                }
            } ?: ticketConditions?.href
        it.flightStatus = cancelItinerary?.href
        it.cancel = enumerations?.href
        it.upgrade = compensationEligibility?.href
        it.payment = upgradeInAdvanceEligibility?.href
        it.help = unaccompaniedMinorContactInfo?.href
    }

/**
 * Copies a connection-level notification, including hrefs and the action taken from the nested
 * notificationLink. Those link-derived fields are null whenever notificationLink or the specific
 * link inside it is absent.
 */
private fun ResConnectionNotificationDto.toConnectionNotification(): ResConnectionNotification =
    ResConnectionNotification().also {
        it.airlineCode = code
        it.flightNumber = name
        it.subject = type
        it.category = lastName
        it.destination = bookingCode
        it.body = showLinkText
        it.isCancelled = showRebookLink
        it.origin = showRebookLinkText
        it.title = text
        it.startDate = notificationLink?.ssreacc?.href
        it.endDate = notificationLink?.ssreacc?.action
        it.detail = airlineCode
        it.link = operatingFlightNumber
        it.note = notificationLink?.sscopRebookLink?.href
        it.isUrgent = guidedDisruptionFlow
    }

/**
 * Maps a stopover's code and name, and its city when present, including the city's country.
 */
private fun ResStopoverDto.toStopover(): ResStopover =
    ResStopover().also {
        it.code = iataCode
        it.name = name
        it.city = city?.toCity()
    }

/**
 * The receiver is nullable and the result is not, so every connection gets a
 * ResRebookingIneligibilityReason object. Both of its fields are null when the API sent no reason.
 */
private fun ResRebookingIneligibilityReasonDto?.toRebookingIneligibilityReason(): ResRebookingIneligibilityReason =
    ResRebookingIneligibilityReason().also {
        it.reasonCode = this?.name
        it.reasonText = this?.code
    }

/**
 * The country is mapped only when the city DTO carries one; otherwise it stays null.
 */
private fun ResCityDto.toCity(): ResCity =
    ResCity().also {
        it.cityName = cityName
        it.cityCode = cityIataCode
        it.country = country?.toCountry()
    }

private fun ResPairDto.toCountry(): ResCountry =
    ResCountry().also {
        it.code = code
        it.name = name
    }

/**
 * Only the segment id is kept. ResSegment.hasReplacingSegments relies on these entries when
 * toConnection builds returnSegments.
 */
private fun ResReplacedBySegmentDto.toReplacingSegment(): ResReplacingSegment =
    ResReplacingSegment().also {
        it.position = segmentId
    }

/**
 * Copies transfer details. Every field that reads from transferTime or
 * transferCriticalityInformation is null when that sub-object is missing.
 */
private fun ResTransferDetailsDto.toTransferTime(): ResTransferTime =
    ResTransferTime().also {
        it.minutes = connectingSegmentId
        it.airport = transferTime?.name
        it.seconds = transferTime?.timeInMinutes
        it.startTime = transferTime?.timePublic
        it.endTime = transferCriticalityInformation?.code
        it.timeZone = transferCriticalityInformation?.message
    }

/**
 * Flattens a segment DTO, reading mostly from its marketing flight info and the nested operating
 * flight, into a ResSegment. Time fields use ordered fallbacks: the actual time first, then the
 * estimated time, then the scheduled time (or the initial schedule before the current one). A
 * candidate that is null or parses to 0 is skipped, and 0 is the final default. hasCheckInGroups
 * comes from the owning connection, and toConnection later sorts segments by the departureEpoch
 * computed here.
 */
private fun ResSegmentDto.toSegment(hasCheckInGroups: Boolean): ResSegment {
    // The operating flight sits under the marketing flight info. If either is missing, every field
    // derived from it below falls back to its default: 0, null, false or an empty entity.
    val operatingFlight = marketingFlightInfo?.operatingFlight
    val converters = Converters()
    return ResSegment().also {
        it.segmentNumber = segmentId
        it.segmentType = converters.parseSegmentType(type)
        it.informational = informational
        // Seconds from the operating flight's ISO duration; 0 when absent. A malformed string
        // throws (see parseDurationSeconds).
        it.duration = parseDurationSeconds(operatingFlight?.duration)
        it.flightNumber = marketingFlightInfo?.marketingFlightNumber
        it.operatingFlightNumber = operatingFlight?.operatingFlightNumber
        it.haulType = haulType
        it.numberOfStops = marketingFlightInfo?.numberOfStops
        it.departureAirportCode = departFrom?.iataCode
        it.arrivalAirportCode = arriveOn?.iataCode
        it.departureTerminal = operatingFlight?.departureTerminal?.name
        it.arrivalTerminal = operatingFlight?.arrivalTerminal?.name
        it.departureAirportName = departFrom?.name
        it.arrivalAirportName = arriveOn?.name
        it.departureCityCode = departFrom?.city?.cityIataCode
        it.arrivalCityCode = arriveOn?.city?.cityIataCode
        it.departureCityName = departFrom?.city?.cityName
        it.arrivalCityName = arriveOn?.city?.cityName
        it.departureCountryCode = departFrom?.city?.country?.code
        it.arrivalCountryCode = arriveOn?.city?.country?.code
        it.departureCountryName = departFrom?.city?.country?.name
        it.arrivalCountryName = arriveOn?.city?.country?.name
        // Prefers the initial local scheduled departure and falls back to the current local
        // schedule when the initial one is null or parses to 0. If neither yields a value the
        // result is 0. For example, a null initial schedule with a valid current schedule gives
        // the current one.
        it.initialLocalDeparture = operatingFlight?.initialLocalScheduledDeparture.parseLocalDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localScheduledDeparture.parseLocalDateTime()
            ?: 0
        // Same rule as initialLocalDeparture, applied to arrival: the initial schedule first, then
        // the current schedule, then 0.
        it.initialLocalArrival = operatingFlight?.initialLocalScheduledArrival.parseLocalDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localScheduledArrival.parseLocalDateTime()
            ?: 0
        // Three-step preference for the local departure time: actual, then estimated, then
        // scheduled. The first two are skipped when null or 0. The scheduled value is taken as
        // parsed, so a scheduled value of 0 also ends as 0.
        it.localDepartureTime = operatingFlight?.localActualDeparture.parseLocalDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localEstimatedDeparture.parseLocalDateTime()
                ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localScheduledDeparture.parseLocalDateTime()
            ?: 0
        // Same actual, estimated, scheduled chain as localDepartureTime, applied to arrival
        // fields.
        it.localArrivalTime = operatingFlight?.localActualArrival.parseLocalDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localEstimatedArrival.parseLocalDateTime()
                ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.localScheduledArrival.parseLocalDateTime()
            ?: 0
        // Uses the offset-aware parser with the same initial-then-current schedule rule.
        // toConnection sorts segments by this value, so a segment with no parsable schedule gets 0
        // and sorts before all others.
        it.departureEpoch = operatingFlight?.initialScheduledDeparture.parseDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.scheduledDeparture.parseDateTime()
            ?: 0
        // Offset-aware arrival counterpart of departureEpoch: the initial schedule, then the
        // current schedule, then 0.
        it.arrivalEpoch = operatingFlight?.initialScheduledArrival.parseDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.scheduledArrival.parseDateTime()
            ?: 0
        // Offset-aware actual, estimated, scheduled chain for arrival. Each of the first two
        // candidates is skipped when null or 0.
        it.utcArrivalTime = operatingFlight?.actualArrival.parseDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.estimatedArrival.parseDateTime()
                ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.scheduledArrival.parseDateTime()
            ?: 0
        // Offset-aware actual, estimated, scheduled chain for departure, built the same way as
        // utcArrivalTime.
        it.utcDepartureTime = operatingFlight?.actualDeparture.parseDateTime()
            ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.estimatedDeparture.parseDateTime()
                ?.takeIf { value -> value != 0L }
            ?: operatingFlight?.scheduledDeparture.parseDateTime()
            ?: 0
        // The check-in window fields have no fallback chain. Each keeps whatever its parser
        // returns, so a missing value stays null instead of becoming 0.
        it.utcCheckInStart = operatingFlight?.checkInStart.parseDateTime()
        it.utcCheckInEnd = operatingFlight?.checkInEnd.parseDateTime()
        it.localCheckInStart = operatingFlight?.localCheckInStart.parseLocalDateTime()
        it.localCheckInEnd = operatingFlight?.localCheckInEnd.parseLocalDateTime()
        // A null flown flag counts as not flown.
        it.isFlown = operatingFlight?.flown == true
        it.aircraftOwner = operatingFlight?.aircraftOwner
        // The marketing status is parsed only when a status object exists; its display name is
        // copied separately below.
        it.marketingStatus = marketingFlightInfo?.status?.let { status ->
            converters.parseMarketingFlightStatusType(status.code)
        }
        it.statusText = marketingFlightInfo?.status?.name
        // Both carriers default to an empty ResCarrier, so these two fields are never null even
        // when the flight info is missing.
        it.marketingCarrier = marketingFlightInfo?.marketingCarrier?.toCarrier() ?: ResCarrier()
        it.marketingSuffix = marketingFlightInfo?.suffix
        it.operatingCarrier = operatingFlight?.operatingCarrier?.toCarrier() ?: ResCarrier()
        it.operatingSuffix = operatingFlight?.suffix
        it.operatingCarrierFullName = operatingFlight?.operatingCarrierFullName
        // Equipment also defaults to an empty entity rather than null.
        it.equipment = operatingFlight?.equipment?.toEquipment() ?: ResEquipment()
        it.inFlightServices = operatingFlight?.inFlightServices?.map { service -> service.toInFlightService() } ?: emptyList()
        // The value is computed once per connection by toConnection, so every segment of a
        // connection gets the same eligibility.
        it.isCheckInEligible = hasCheckInGroups
        // Unlike the other lists here, this one stays null when the DTO has no replaced-by
        // segments instead of becoming an empty list.
        it.replacingSegments = replacedBySegmentDtos?.map { segment -> segment.toReplacingSegment() }
        it.marketingSellingClass = marketingFlightInfo?.sellingClass?.code
        // Each stop keeps its duration converted to seconds; a missing stop list gives an empty
        // list.
        it.stops = marketingFlightInfo?.stops?.map { stop -> stop.toStop() } ?: emptyList()
        it.notifications = notifications?.map { notification -> notification.toSegmentNotification() } ?: emptyList()
        // Stays null when the operating flight has no transfer details.
        it.transferTime = operatingFlight?.transferDetails?.toTransferTime()
    }
}

/**
 * The stop's duration goes through parseDurationSeconds, so a missing duration gives 0 and a
 * malformed one throws.
 */
private fun ResStopDto.toStop(): ResStop =
    ResStop().also {
        it.airportCode = airport?.city?.cityName
        it.departureTime = parseDurationSeconds(duration)
    }

private fun ResPairDto.toEquipment(): ResEquipment =
    ResEquipment().also {
        it.code = code
        it.name = name
    }

private fun ResPairDto.toInFlightService(): ResInFlightServices =
    ResInFlightServices().also {
        it.code = code
        it.name = name
    }

/**
 * Copies a segment notification, including two hrefs taken from notificationLink; each href is
 * null when its link is absent.
 */
private fun ResNotificationDto.toSegmentNotification(): ResSegmentNotification =
    ResSegmentNotification().also {
        it.subject = type
        it.body = name
        it.status = code
        it.code = text
        it.isRead = showRebookLink
        it.url = showRebookLinkText
        it.author = notificationLink?.checkinGroupsUrl?.href
        it.message = notificationLink?.sscopRebookLink?.href
        it.category = bookingCode
        it.label = lastName
        it.type = airlineCode
        it.reference = operatingFlightNumber
        it.isSent = guidedDisruptionFlow
    }

/**
 * Plain copy of a booking-level notification, used for the reservation's bookingNotifications
 * list.
 */
private fun ResNotificationDto.toBookingNotification(): ResBookingNotification =
    ResBookingNotification().also {
        it.title = type
        it.body = name
        it.reference = code
        it.actionUrl = text
    }

private fun ResPairDto.toPair(): ResPair =
    ResPair().also {
        it.code = code
        it.name = name
    }

private fun ResPairDto.toCarrier(): ResCarrier =
    ResCarrier().also {
        it.code = code
        it.name = name
    }

/**
 * Maps an unaccompanied-minor contact. The contact type and gender are parsed only when present.
 * toUnaccompaniedMinorContactDto reverses this mapping when an update request is built.
 */
private fun ResUnaccompaniedMinorContactDto.toUnaccompaniedMinorContact(): ResUMContact {
    val converters = Converters()
    return ResUMContact().also {
        it.contactType = contactType?.let { value -> converters.parseUMContactType(value.code) }
        it.firstName = firstName
        it.lastName = lastName
        it.gender = gender?.let { value -> converters.parseUMContactGender(value.code) }
        // toUnaccompaniedMinorContactDto sends this field back as phoneNumber, so the value
        // returns to the DTO field it came from.
        it.title = phoneNumber
    }
}

/**
 * Maps an unaccompanied-minor contact address. The country code and the DTO postal code land in
 * two entity fields, and toUnaccompaniedMinorContactAddressDto writes them back to the same DTO
 * fields, so a round trip keeps them. The country name kept here is not sent back.
 */
private fun ResUnaccompaniedMinorContactAddressDto.toUnaccompaniedMinorContactAddress(): ResUMContactAddress {
    val converters = Converters()
    return ResUMContactAddress().also {
        it.contactType = contactType?.let { value -> converters.parseUMContactType(value.code) }
        it.street = streetAndHouseNumber
        it.city = city
        it.postalCode = country?.code
        it.region = country?.name
        it.countryCode = this.postalCode
    }
}

/**
 * At most one product slot is filled: the first non-null product in this when order, from baggage
 * down to change-my-trip. If a DTO carries several products, the later ones are dropped. If it
 * carries none, an empty ResAncillaryProduct is returned.
 */
private fun ResAncillaryProductViewDto.toAncillaryProduct(): ResAncillaryProduct =
    ResAncillaryProduct().also {
        when {
            baggageProduct != null -> it.baggage = baggageProduct?.toBaggageProduct()
            seatProduct != null -> it.seat = seatProduct?.toSeatProduct()
            mealProduct != null -> it.meal = mealProduct?.toMealProduct()
            loungeAccessProduct != null -> it.lounge = loungeAccessProduct?.toLoungeProduct()
            environmentalProduct != null -> it.environmental = environmentalProduct?.toEnvironmentalProduct()
            flexibilityProduct != null -> it.flexibility = flexibilityProduct?.toFlexibilityProduct()
            specialAssistance != null -> it.ssr1 = specialAssistance?.toSpecialServiceRequestProduct()
            specialBaggageProduct != null -> it.specialBaggage = specialBaggageProduct?.toSpecialBaggageProduct()
            missedFlightCoverProduct != null -> it.missedFlightCover = missedFlightCoverProduct?.toMissedFlightCoverProduct()
            insuranceProduct != null -> it.insurance = insuranceProduct?.toInsuranceProduct()
            connectivityProduct != null -> it.wifi = connectivityProduct?.toWifiProduct()
            conciergerieProduct != null -> it.conciergerie = conciergerieProduct?.toConciergerieProduct()
            changeMyTripProduct != null -> it.changeMyTrip = changeMyTripProduct?.toChangeMyTripProduct()
        }
    }

/**
 * A null EMD maps to null, which toEnvironmentalProduct drops with mapNotNull. The fare amount and
 * currency are null when totalFare is missing.
 */
private fun ResAncillaryProductViewDto.ResEMDDto?.toEmd(): ResEmd? {
    if (this == null) {
        return null
    }
    return ResEmd(
        number = number,
        totalFareAmount = totalFare?.amount,
        totalFareCurrency = totalFare?.currency
    )
}

/**
 * Maps a baggage product. The unit code is parsed first, and the weight sub-object is built only
 * for weight-based allowances.
 */
private fun ResAncillaryProductViewDto.ResBaggageProductDto.toBaggageProduct(): ResBaggageProduct {
    val converters = Converters()
    return ResBaggageProduct().also {
        it.pieceCount = amount
        it.unitType = unit?.let { value -> converters.parseBaggageUnitType(value.code) }
        // This line reads it.unitType, so it must stay after the unitType assignment. Any unit
        // other than WEIGHT, or a missing unit, leaves weight null.
        it.weight = if (it.unitType == ResBaggageUnitType.WEIGHT) this.toBaggageWeight() else null
        it.amount = connectionId
        it.pair = status?.toPair()
        // The product type is built only when the DTO has a type object.
        it.productType = type?.toBaggageProductType()
    }
}

/**
 * A null name becomes "". included is true only when cabin is exactly true, so null counts as
 * false.
 */
private fun ResAncillaryProductViewDto.ResBaggageProductDto.ResBaggageTypeDto.toBaggageProductType(): ResProductType {
    val converters = Converters()
    return ResProductType().also {
        it.baggageAllowanceType = converters.parseBaggageAllowanceCodeType(code)
        it.description = name ?: ""
        it.included = cabin == true
    }
}

/**
 * Builds the weight from the same baggage DTO used for the piece count. The amount feeds both
 * values, so the piece count and the weight value hold the same number.
 */
private fun ResAncillaryProductViewDto.ResBaggageProductDto.toBaggageWeight(): ResWeight {
    val converters = Converters()
    return ResWeight().also {
        it.amount = unit?.name
        it.unit = unit?.let { value -> converters.parseWeightUnitType(value.code) }
        it.value = amount
    }
}

/**
 * Maps a special service request. Name type and status are parsed only when present, and their
 * display names are copied alongside.
 */
private fun ResAncillaryProductViewDto.ResSpecialServiceRequestDto.toSpecialServiceRequestProduct(): ResSpecialServiceRequestProduct {
    val converters = Converters()
    return ResSpecialServiceRequestProduct().also {
        it.quantity = segmentId
        it.nameType = name?.let { value -> converters.parseSpecialServiceRequestNameType(value.code) }
        it.text = name?.name
        it.weight = weight?.toWeight()
        it.status = reservationStatus?.let { value -> converters.parseReservationStatusType(value.code) }
        it.remarks = reservationStatus?.name
        // Null entries in the dimension list are removed before mapping, and a missing list
        // becomes empty.
        it.dimensions = dimensions?.filterNotNull()?.map { size -> size.toDimension() } ?: emptyList()
    }
}

/**
 * Maps a meal product. The meal type and the reservation status are each parsed only when their
 * wrapper object exists.
 */
private fun ResAncillaryProductViewDto.ResMealProductDto.toMealProduct(): ResMealProduct {
    val converters = Converters()
    return ResMealProduct().also {
        it.quantity = segmentId
        it.description = mealCode?.name
        it.mealTypeCode = mealType?.let { value -> converters.parseMealProductTypeCode(value.code) }
        it.status = reservationStatus?.let { value -> converters.parseReservationStatusType(value.code) }
        it.pair = status?.toPair()
    }
}

/**
 * Maps a seat product. The description depends on nameCode, so the nameCode assignment must come
 * first.
 */
private fun ResAncillaryProductViewDto.ResSeatProductDto.toSeatProduct(): ResSeatProduct {
    val converters = Converters()
    return ResSeatProduct().also {
        it.quantity = segmentId
        it.nameCode = productName?.let { value -> converters.parseSeatProductNameCodeType(value.code) }
        it.typeCode = productType?.let { value -> converters.parseSeatProductTypeCodeType(value.code) }
        it.seat = seat?.toSeat()
        // Lists every seat as "+<row><column>" for PESA products only
        it.description = seats
            ?.takeIf { _ -> it.nameCode == ResSeatProductNameCodeType.PESA }
            ?.mapNotNull { passengerSeat ->
                val number = passengerSeat.row?.number
                val column = passengerSeat.column?.code
                // A seat is listed only when it has both a row number and a non-empty column. For
                // example, row 12 with column "A" gives "+12A", while row 13 with an empty column
                // is skipped.
                if (number != null && column.isNotNullOrEmpty()) {
                    "+$number$column"
                } else {
                    // A null here drops the seat through mapNotNull. If every seat is dropped, the
                    // emptiness check below leaves the description null instead of "".
                    null
                }
            }
            ?.takeIf { seatList -> seatList.isNotEmpty() }
            ?.joinToString(", ")
        it.pair = status?.toPair()
    }
}

/**
 * Maps the single assigned seat. Characteristic entries that are null or have a null code are
 * skipped before parsing, and a missing list gives an empty list.
 */
private fun ResAncillaryProductViewDto.ResSeatProductDto.ResSeatDto.toSeat(): ResSeat {
    val converters = Converters()
    return ResSeat().also {
        it.seatNumber = column?.code
        it.sequence = row?.number
        it.characteristics = characteristics?.mapNotNull { value ->
            value?.code?.let { code -> converters.parseSeatCharacteristicType(code) }
        } ?: emptyList()
        // The seat's reservation status is parsed only when present.
        it.status = reservationStatus?.let { value -> converters.parseReservationStatusType(value.code) }
    }
}

private fun ResAncillaryProductViewDto.ResLoungeAccessProductDto.toLoungeProduct(): ResLounge =
    ResLounge().also {
        it.accessCount = segmentId
        it.loungeName = status?.code
    }

/**
 * Built through the constructor instead of by mutation. EMD entries go through toEmd, and
 * mapNotNull drops null ones, so [emd, null] yields a single ResEmd.
 */
private fun ResAncillaryProductViewDto.ResEnvironmentalProductDto.toEnvironmentalProduct(): ResEnvironmental {
    return ResEnvironmental(
        statusCode = status?.code,
        productName = productName?.name,
        productCode = productName?.code,
        emds = eMDs?.mapNotNull { emd -> emd.toEmd() } ?: emptyList()
    )
}

/**
 * Copies the two flexibility values unchanged.
 */
private fun ResAncillaryProductViewDto.ResFlexibilityProductDto.toFlexibilityProduct(): ResFlexibilityProduct =
    ResFlexibilityProduct().also {
        it.description = validBeforeDeparture
        it.changeCount = maxAllowedRebookings
    }

/**
 * Maps a special baggage product. Weight, dimension and product name are each built only when
 * their DTO part exists, and the status is parsed only when present.
 */
private fun ResAncillaryProductViewDto.ResSpecialBaggageProductDto.toSpecialBaggageProduct(): ResSpecialBaggageProduct {
    val converters = Converters()
    return ResSpecialBaggageProduct().also {
        it.quantity = amount
        it.maxQuantity = connectionId
        it.weight = weight?.toWeight()
        it.dimension = dimension?.toDimension()
        it.productName = productName?.toSpecialBaggageProductName()
        it.status = reservationStatus?.let { value -> converters.parseReservationStatusType(value.code) }
    }
}

private fun ResAncillaryProductViewDto.ResMissedFlightCoverProductDto.toMissedFlightCoverProduct(): ResMissedFlightCoverProduct =
    ResMissedFlightCoverProduct().also {
        it.coverageAmount = connectionId
    }

private fun ResAncillaryProductViewDto.ResInsuranceProductDto.toInsuranceProduct(): ResInsuranceProduct =
    ResInsuranceProduct().also {
        it.policyNumber = status?.code
    }

private fun ResAncillaryProductViewDto.ResConnectivityProductDto.toWifiProduct(): ResWifiProduct =
    ResWifiProduct().also {
        it.quantity = segmentId
        it.code = status?.code
        it.description = wifiCode
        it.productName = productName?.toWifiProductName()
    }

private fun ResAncillaryProductViewDto.ResConciergerieProductDto.toConciergerieProduct(): ResConciergerieProduct =
    ResConciergerieProduct().also {
        it.quantity = segmentId
        it.note = status?.code
        it.code = productName?.name
        it.label = productName?.code
    }

private fun ResAncillaryProductViewDto.ResChangeMyTripProductDto.toChangeMyTripProduct(): ResChangeMyTripProduct =
    ResChangeMyTripProduct().also {
        it.emailAddress = status?.code
        it.recordLocator = productName?.name
        it.passengerName = productName?.code
        it.phoneNumber = validity?.status?.code
        it.newFlightNumber = validity?.status?.name
        it.newDate = validity?.date
    }

/**
 * The name code is parsed through a fresh Converters and the display name is copied as is.
 */
private fun ResPairDto.toSpecialBaggageProductName(): ResSpecialBaggageProductName =
    ResSpecialBaggageProductName(
        code = Converters().parseSpecialBaggageProductNameType(this.code),
        name = this.name
    )

/**
 * Shared by the special service request and special baggage mappers; the unit is parsed only when
 * present.
 */
private fun ResWeightDto.toWeight(): ResWeight {
    val converters = Converters()
    return ResWeight().also {
        it.amount = description
        it.unit = unit?.let { value -> converters.parseWeightUnitType(value.code) }
        it.value = this.value
    }
}

/**
 * Shared dimension mapper. The length unit and the dimension type are each parsed only when their
 * wrapper exists.
 */
private fun ResDimensionDto.toDimension(): ResDimension {
    val converters = Converters()
    return ResDimension().also {
        it.lengthUnit = unit?.let { value -> converters.parseLengthUnitType(value.code) }
        it.dimensionType = type?.let { value -> converters.parseDimensionType(value.code) }
        it.value = this.value
    }
}

private fun ResPairDto.toWifiProductName(): ResWifiProductName =
    ResWifiProductName().also {
        it.name = name
        it.code = code
    }

/**
 * Maps one passenger's details for one segment: check-in status, unaccompanied-minor contacts and
 * addresses, lounge access and notifications. toUmnrUpdateRequestDto later reads segmentNumber and
 * the two contact lists back out of this entity.
 */
private fun ResPassengerFlightDetailDto.toPassengerFlightDetail(): ResPassengerFlightDetail {
    val converters = Converters()
    return ResPassengerFlightDetail().also {
        it.segmentNumber = segmentId
        // The legacy string status is used whenever the first chain yields null, that is when
        // checkInStatus is missing or its code converts to null.
        it.checkInStatus = checkInStatus?.let { value -> converters.parseCheckInStatusType(value.code) }
            ?: checkinStatusLegacyKL?.let { value -> converters.parseCheckInStatusType(value) }
        it.flightNumber = cabin?.code
        it.departureAirport = cabin?.name
        // A missing list becomes empty, so toUmnrUpdateRequestDto can map it without null checks.
        it.umContacts =
            unaccompaniedMinorContacts?.map { contact -> contact.toUnaccompaniedMinorContact() } ?: emptyList()
        it.umContactAddresses =
            unaccompaniedMinorContactAddresses?.map { contactAddress ->
                contactAddress.toUnaccompaniedMinorContactAddress()
            } ?: emptyList()
        it.seatNumber = linkList?.handlingAdviceForUnaccompaniedMinor?.href
        // Lounge access stays null when the DTO has none.
        it.loungeAccess = loungeAccess?.toLoungeAccess()
        // A missing notification list is replaced by an empty list before mapping, so the result
        // is never null.
        it.notifications = (notifications ?: emptyList()).toFlightDetailNotifications()
    }
}

/**
 * The eligibility status is passed to the converter directly, without a null guard, unlike the
 * let-guarded parses elsewhere.
 */
private fun ResLoungeAccessDto.toLoungeAccess(): ResLoungeAccess {
    val converters = Converters()
    return ResLoungeAccess().also {
        it.eligibilityType = converters.parseLoungeEligibilityType(eligibilityStatus)
        it.loungeName = lounge?.loungeName
        it.loungeCode = lounge?.displayName
    }
}

/**
 * Each notification becomes one flight-detail notification in the same order; an empty input gives
 * an empty list.
 */
private fun List<ResNotificationDto>.toFlightDetailNotifications(): List<ResPassengerFlightDetailNotification> =
    map { notification ->
        ResPassengerFlightDetailNotification().also {
            it.message = notification.type
            it.category = notification.name
            it.code = notification.code
            it.detail = notification.text
        }
    }

private fun ResEarnQuoteDto.ResEarnQuoteDetailDto.toEarnQuoteDetail(): ResEarnQuoteDetail =
    ResEarnQuoteDetail().also {
        // A null miles value becomes 0; otherwise the number is widened to Long.
        it.quoteId = miles?.toLong() ?: 0L
        it.description = productCategory
    }

/**
 * Each total defaults to 0 when missing. Null detail entries are removed before mapping.
 */
private fun ResEarnQuoteDto.toEarnQuote(): ResEarnQuote =
    ResEarnQuote().also {
        it.pointsTotal = totalMiles ?: 0
        it.pointsBase = levelMiles ?: 0
        it.pointsBonus = xp ?: 0
        it.pointsPromo = uxp ?: 0
        it.details = earnQuoteDetails?.filterNotNull()?.map { detail -> detail.toEarnQuoteDetail() } ?: emptyList()
    }

/**
 * Copies five contract strings one to one with no parsing.
 */
private fun ResContractInformationDto.toContractInformation(): ResContractInformation =
    ResContractInformation().also {
        it.contractType = productType
        it.contractNumber = productSubType
        it.issuer = contractNumber
        it.holderName = validityStartDate
        it.holderEmail = validityEndDate
    }

/**
 * Picks the first membership kind present, checking company, then frequent traveler, then
 * my-account. If none is set it returns null, and toPassenger's mapNotNull drops that entry.
 */
private fun ResMembershipViewDto.toMembership(): ResMembership? =
    when {
        companyMembership != null -> companyMembership?.toCompanyMembership()
        frequentTravelerMembership != null -> frequentTravelerMembership?.toFrequentTravelerMembership()
        myAccountMembership != null -> myAccountMembership?.toMyAccountMembership()
        else -> null
    }

/**
 * A missing number becomes "". The program code is parsed only when the loyalty program exists,
 * and the carrier and earn quote are mapped when present.
 */
private fun ResMembershipViewDto.ResCompanyMembershipDto.toCompanyMembership(): ResMembership {
    val converters = Converters()
    return ResMembership().also {
        it.displayName = number ?: ""
        it.programCode = loyaltyProgram?.let { program -> converters.parseLoyaltyProgramCodeType(program.code) }
        it.membershipNumber = loyaltyProgram?.name
        it.carrier = loyaltyProgram?.carrier?.toCarrier()
        it.earnQuote = earnQuote?.toEarnQuote()
        it.statusCode = links?.update?.href
        it.description = links?.delete?.href
    }
}

/**
 * Same mapping as the company membership, plus a tier level and a membership type. The tier level
 * exists only when fbLevelCode is set, with its name defaulting to "". The membership type exists
 * only when the DTO has one.
 */
private fun ResMembershipViewDto.ResFrequentTravelerMembershipDto.toFrequentTravelerMembership(): ResMembership {
    val converters = Converters()
    return ResMembership().also {
        it.displayName = number ?: ""
        it.programCode = loyaltyProgram?.let { program -> converters.parseLoyaltyProgramCodeType(program.code) }
        it.membershipNumber = loyaltyProgram?.name
        it.carrier = loyaltyProgram?.carrier?.toCarrier()
        it.tierLevel = fbLevelCode?.let { code ->
            ResTierLevel().also { tierLevel ->
                tierLevel.code = code
                tierLevel.name = fbLevelLabel ?: ""
            }
        }
        it.earnQuote = earnQuote?.toEarnQuote()
        it.statusCode = links?.update?.href
        it.description = links?.delete?.href
        it.membershipType = membershipType?.let { type ->
            ResMembershipType().also { typeValue ->
                typeValue.code = type.code
                typeValue.name = type.name
            }
        }
    }
}

/**
 * Field-for-field the same as the company membership mapping.
 */
private fun ResMembershipViewDto.ResMyAccountMembershipDto.toMyAccountMembership(): ResMembership {
    val converters = Converters()
    return ResMembership().also {
        it.displayName = number ?: ""
        it.programCode = loyaltyProgram?.let { program -> converters.parseLoyaltyProgramCodeType(program.code) }
        it.membershipNumber = loyaltyProgram?.name
        it.carrier = loyaltyProgram?.carrier?.toCarrier()
        it.earnQuote = earnQuote?.toEarnQuote()
        it.statusCode = links?.update?.href
        it.description = links?.delete?.href
    }
}

/**
 * Reverse of toUnaccompaniedMinorContactAddress. Each code wrapper is created only when its source
 * value is non-null. The contact type is sent as the enum constant's name.
 */
private fun ResUMContactAddress.toUnaccompaniedMinorContactAddressDto(): UpdateUmnrUnaccompaniedMinorContactAddressDto =
    UpdateUmnrUnaccompaniedMinorContactAddressDto(
        contactType = contactType?.name?.let { UpdateUmnrCodeDto(it) },
        streetAndHouseNumber = street,
        city = city,
        country = postalCode?.let { UpdateUmnrCodeDto(it) },
        postalCode = countryCode
    )

/**
 * A supplementary document takes precedence over a travel document. With neither present the
 * result is null, which toPassenger drops.
 */
private fun ResApiDocumentDto.toDocument(): ResDocument? =
    when {
        supplementaryDocument != null -> supplementaryDocument?.toSupplementaryDocument()
        travelDocument != null -> travelDocument?.toTravelDocument()
        else -> null
    }

/**
 * Maps an emergency contact. Only the relation type goes through Converters, and only when
 * present; the rest are direct copies, including hrefs from the link object.
 */
private fun ResEmergencyContactDto.toEmergencyContact(): ResEmergencyContact {
    val converters = Converters()
    return ResEmergencyContact().also {
        it.relationType = relationType?.let { value -> converters.parseEmergencyContactRelationType(value.code) }
        it.firstName = country?.code
        it.middleName = phoneNumber
        it.lastName = emergencyContactLinks?.update?.href
        it.phoneNumber = emergencyContactLinks?.delete?.href
        it.email = name
        it.primary = refusal
    }
}

/**
 * Reverse of toUnaccompaniedMinorContact. The contact type is sent as its enum constant name, or
 * null when unset. The gender is not sent.
 */
private fun ResUMContact.toUnaccompaniedMinorContactDto(): UpdateUmnrUnaccompaniedMinorContactDto =
    UpdateUmnrUnaccompaniedMinorContactDto(
        contactType = contactType?.name?.let {
            UpdateUmnrCodeDto(it)
        },
        phoneNumber = title,
        firstName = firstName,
        lastName = lastName
    )

/**
 * Builds the unaccompanied-minor update body from entity passengers. There is one entry per
 * passenger and one per flight detail, kept even when its contact lists are empty. The segment
 * number is converted with toString, so 3 becomes "3".
 */
internal fun toUmnrUpdateRequestDto(passengers: List<ResPassenger>): ResUmnrUpdateRequestDto =
    ResUmnrUpdateRequestDto(
        passengerList = passengers.map { passenger ->
            UpdateUmnrPassengerDto(
                id = passenger.passengerNumber,
                passengerFlightDetailsList = passenger.flightDetails.map { detail ->
                    UpdateUmnrPassengerFlightDetailDto(
                        segmentId = detail.segmentNumber.toString(),
                        unaccompaniedMinorContactList = detail.umContacts.map { contact ->
                            contact.toUnaccompaniedMinorContactDto()
                        },
                        unaccompaniedMinorContactAddressList = detail.umContactAddresses.map { address ->
                            address.toUnaccompaniedMinorContactAddressDto()
                        }
                    )
                }
            )
        }
    )

/**
 * Same value, email and pair rules as toPassengerContactDetail, but with no description field.
 */
private fun ResCommunicationChannelViewDto.toReservationContactDetail(): ResReservationContactDetail =
    ResReservationContactDetail().also {
        it.value = emailAddress?.emailAddress
        it.email = phoneNumber?.phoneNumber
        if (phoneNumber?.type != null || socialMediaAccount?.type != null) {
            it.pair = ResPair().also { pair ->
                pair.code = phoneNumber?.type?.code ?: socialMediaAccount?.type?.code ?: ""
                pair.name = phoneNumber?.type?.name ?: socialMediaAccount?.type?.name ?: ""
            }
        }
    }

/**
 * Entry point that maps a whole reservation response. It sets the booking-type flags and maps
 * every passenger and infant and every connection (sorted by position). It derives the detail
 * summary and attaches contact details, links and notifications. A version taken from the current
 * time is stamped on the result.
 */
internal fun ResReservationResultDto.toReservation(): Reservation {
    val converters = Converters()
    return Reservation().also {
        it.itineraryType = itinerary?.let { value -> converters.parseItineraryType(value.type) }
        it.reservationId = bookingCode
        // The flags are assigned only when reservationTypes is non-null; otherwise they keep the
        // entity's defaults. Each flag is a plain contains check on the code list, and eligible
        // accepts either of two codes.
        reservationTypes?.map { type -> type.code }?.let { codes ->
            it.eligible = codes.contains("TIME_TO_THINK") || codes.contains("PNRONHOLD")
            it.paid = codes.contains("AWARD")
            it.archived = codes.contains("PACKAGE")
            it.synced = codes.contains("GROUP")
            it.hidden = codes.contains("HISTORICAL")
            it.pinned = codes.contains("UNACCOMPANIED_MINOR")
            it.deleted = codes.contains("CORPORATE")
            it.shared = codes.contains("OLYMPICGAMES")
        }
        // Only the first cancel date-time entry is used. A null or empty list passes null to the
        // parser.
        it.createdAt = DateImmutable.parseDateTime(cancelDateTimes?.firstOrNull()?.cancelDatetime, false)
        // Each passenger DTO yields the adult followed by its infant, if any, as a separate entry.
        // toPassenger returns null for a missing infant and listOfNotNull removes it. For example,
        // two adults, the first with an infant, give three passengers in the order adult, infant,
        // adult.
        it.passengers = passengers?.flatMap { passenger ->
            listOfNotNull(
                toPassenger(bookingCode = bookingCode, passengerDto = passenger),
                toPassenger(bookingCode = bookingCode, passengerDto = passenger.infant)
            )
        } ?: emptyList()
        // Connections are mapped and then sorted by position, which toConnection sets from
        // connectionId. A missing itinerary or connection list gives an empty list.
        it.connections =
            itinerary?.connections
                ?.map { connection -> connection.toConnection(bookingCode = bookingCode) }
                ?.sortedBy { connection -> connection.position } ?: emptyList()
        it.contactName = itinerary?.links?.rebookingEligibility?.href
        it.sourceSystem = itinerary?.links?.confirmRebooking?.href
        // confirmed is true when at least one connection has a non-empty check-in-groups href; it
        // is false when there are no connections.
        it.detail = ReservationDetail().also { detail ->
            detail.confirmed = itinerary?.connections?.any { connection ->
                !connection.links?.checkinGroups?.href.isNullOrEmpty()
            } ?: false
            // Takes the address from the first contact detail that has an email address; null if
            // none does.
            detail.description = contactDetails?.find { contact -> contact.emailAddress != null }?.emailAddress?.emailAddress
        }
        it.contactDetails = contactDetails?.map { contact -> contact.toReservationContactDetail() } ?: emptyList()
        it.origin = reservationResourceId
        // Links are assigned only when the DTO has them, so otherwise the entity's default value
        // stays.
        reservationLinks?.let { links -> it.links = links.toReservationLinks() }
        // Wall-clock time at mapping, not a value from the response, so mapping the same DTO twice
        // produces different versions.
        it.version = System.currentTimeMillis()
        it.destination = posCountry
        it.bookingNotifications = notifications?.map { notification -> notification.toBookingNotification() } ?: emptyList()
    }
}

/**
 * Maps a connection and its segments. The summary timestamps come from the first and last segment
 * in API order. The segment list is then sorted by departure epoch, and returnSegments is derived
 * from that sorted list.
 */
private fun ResConnectionDto.toConnection(bookingCode: String): ResConnection {
    return ResConnection().also {
        it.position = connectionId
        it.code = bookingCode
        // Both stopovers default to empty entities, so these fields are never null.
        it.departureStopover = originStopover?.toStopover() ?: ResStopover()
        it.arrivalStopover = destinationStopover?.toStopover() ?: ResStopover()
        it.count = oAndDNumber
        // Always yields an object, even when the DTO has no ineligibility reason (see
        // toRebookingIneligibilityReason).
        it.ineligibilityReason = rebookingIneligibilityReason.toRebookingIneligibilityReason()
        it.detail = ResConnectionDetail().also { detail ->
            detail.code = duration
            // Taken from the first segment in API order, before the sort further down, and from
            // the current scheduled departure only, with no initial-schedule fallback.
            detail.arrivalTimestamp = DateImmutable.parseDateTimeWithOffset(
                segments
                    ?.firstOrNull()
                    ?.marketingFlightInfo
                    ?.operatingFlight
                    ?.scheduledDeparture
            )
            // Taken from the last segment in API order, using its scheduled arrival.
            detail.departureTimestamp = DateImmutable.parseDateTimeWithOffset(
                segments
                    ?.lastOrNull()
                    ?.marketingFlightInfo
                    ?.operatingFlight
                    ?.scheduledArrival
            )
            // A missing local departure is passed as "" to the parser, and a null result becomes
            // 0.
            detail.layoverMinutes = DateImmutable.parseDateTime(
                segments
                    ?.firstOrNull()
                    ?.marketingFlightInfo
                    ?.operatingFlight
                    ?.localScheduledDeparture ?: ""
            ) ?: 0L
            // Same as above for the last segment's local scheduled arrival: "" when missing, 0
            // when the parser returns null.
            detail.travelMinutes = DateImmutable.parseDateTime(
                segments
                    ?.lastOrNull()
                    ?.marketingFlightInfo
                    ?.operatingFlight
                    ?.localScheduledArrival ?: ""
            ) ?: 0L
            // True when the connection has a non-empty check-in-groups href; the same test feeds
            // each segment's check-in eligibility.
            detail.overnight = links?.checkinGroups?.href.isNotNullOrEmpty()
        }
        // Every segment receives the connection's check-in-groups flag. The list is then sorted by
        // departureEpoch ascending, so epochs 2000, 0, 1000 become 0, 1000, 2000, and a segment
        // with no schedule comes first.
        it.segments =
            segments?.map { segment ->
                segment.toSegment(hasCheckInGroups = !links?.checkinGroups?.href.isNullOrEmpty())
            }?.sortedBy { segment -> segment.departureEpoch } ?: emptyList()
        // Reads it.segments, so it must run after the assignment above. It keeps the sorted order
        // and removes every segment that has replacing segments.
        it.returnSegments = it.segments.filterNot { segment -> segment.hasReplacingSegments }
        it.destinationCode = links?.checkinGroups?.href
        it.departureDate = links?.transfer?.href
        it.arrivalDate = explanation?.description
        // A missing notification list gives an empty list.
        it.notifications = notifications?.map { notification ->
            notification.toConnectionNotification()
        } ?: emptyList()
    }
}

/**
 * Returns null for a null DTO. toReservation depends on this to skip passengers without an infant.
 * Every nested list defaults to empty rather than null.
 */
private fun toPassenger(bookingCode: String, passengerDto: ResPassengerDto?): ResPassenger? =
    passengerDto?.let { passenger ->
        val converters = Converters()
        ResPassenger().also {
            it.firstName = passenger.firstName
            it.lastName = passenger.lastName
            it.title = passenger.title?.let { value -> converters.parsePassengerTitleType(value.code) }
            it.passengerType = passenger.type?.let { value -> converters.parsePassengerType(value.code) }
            it.passengerNumber = passenger.passengerId
            // Holds the infant's passenger id, or null when the passenger has no infant. It is
            // always null for the infant's own entry.
            it.age = passenger.infant?.passengerId
            it.middleName = passenger.dateOfBirth
            it.earnQuote = passenger.earnQuote?.toEarnQuote()
            it.notifications = passenger.notifications?.map { notification -> notification.toPassengerNotification() } ?: emptyList()
            // Membership views with no recognised kind map to null and are dropped here.
            it.memberships = passenger.memberships?.mapNotNull { membership -> membership.toMembership() } ?: emptyList()
            it.addresses = passenger.advancePassengerInformation?.addresses?.map { address -> address.toAddress() } ?: emptyList()
            // API documents that are neither supplementary nor travel documents map to null and
            // are dropped.
            it.documents = passenger.advancePassengerInformation?.documents?.mapNotNull { document -> document.toDocument() } ?: emptyList()
            it.contactDetails = passenger.contactDetails?.map { contact -> contact.toPassengerContactDetail() } ?: emptyList()
            it.emergencyContacts = passenger.emergencyContacts?.map { contact -> contact.toEmergencyContact() } ?: emptyList()
            // Every passenger of a reservation receives the same booking code.
            it.remarks = bookingCode
            it.tickets = passenger.tickets?.map { ticket -> ticket.toTicket() } ?: emptyList()
            it.flightDetails = passenger.passengerFlightDetails?.map { detail -> detail.toPassengerFlightDetail() } ?: emptyList()
            // The code holds the number of flight details, or 0 when the list is missing.
            it.passengerDetail = ResPassengerDetail().also { detail ->
                detail.code = passenger.passengerFlightDetails?.size ?: 0
            }
            // Ordered products come first, followed by third-party products. Either list may be
            // missing and counts as empty. Each DTO becomes exactly one ResAncillaryProduct, even
            // one with no product filled.
            it.ancillaryProducts = ((passenger.orderedProducts ?: emptyList()) + (passenger.thirdPartyOrderedProducts ?: emptyList())).map { product ->
                product.toAncillaryProduct()
            }
            it.contractInformation = passenger.contractInformations?.map { info -> info.toContractInformation() } ?: emptyList()
            // Stays null when the passenger has no links object.
            it.passengerLinks = passenger.passengerLinks?.toPassengerLinks()
            it.active = passenger.currentlyLoggedOn
        }
    }

/**
 * Copies each passenger link href into a ResPassengerLinks field; any missing link leaves its
 * field null.
 */
private fun ResPassengerLinksDto.toPassengerLinks(): ResPassengerLinks =
    ResPassengerLinks().also {
        it.selfLink = addEmergencyContactDetails?.href
        it.nextLink = addEmailContactDetails?.href
        it.prevLink = addPhoneNumberContactDetails?.href
        it.firstLink = addSocialMediaAccountContactDetails?.href
        it.lastLink = addAddressAdvancePassengerInformation?.href
        it.checkInLink = addApiDocumentAdvancePassengerInformation?.href
        it.seatMapLink = addSupplementaryDocumentAdvancePassengerInformation?.href
        it.boardingPassLink = invoice?.href
        it.updateLink = pushSubscriptionPreference?.href
        it.cancelLink = addMembership?.href
        it.detailsLink = addContactDetails?.href
    }

/**
 * Maps upgrade eligibility per connection. The booking code is stored on the result and on every
 * connection entry. For both the miles option and the cash option, the online eligibility and its
 * link href are null when the option or its online part is absent. A missing connection list gives
 * an empty list.
 */
internal fun ResUpgradeInAdvanceEligibilityDto.toUpgradeInAdvanceEligibility(bookingCode: String): ResUpgradeInAdvanceEligibility =
    ResUpgradeInAdvanceEligibility().also {
        it.eligibilityId = bookingCode
        it.connections =
            connections?.map { connection ->
                ResUpgradeInAdvanceEligibilityConnection().also { upgradeInAdvance ->
                    upgradeInAdvance.type = bookingCode
                    upgradeInAdvance.priority = connection.oandDNumber
                    upgradeInAdvance.available =
                        connection.upgradeInAdvanceWithMiles?.online?.eligibility
                    upgradeInAdvance.code =
                        connection.upgradeInAdvanceWithMiles?.online?.links?.upgradeInAdvanceWithMiles?.href
                    upgradeInAdvance.upgradable =
                        connection.upgradeInAdvanceWithCash?.online?.eligibility
                    upgradeInAdvance.message =
                        connection.upgradeInAdvanceWithCash?.online?.links?.upgradeInAdvanceWithCash?.href
                }
            } ?: emptyList()
    }

/**
 * Every cancel notification is copied as a code and a name. Links are listed with baggage claim
 * first and refund second, and a link that is absent is left out. When the links object itself is
 * missing, the list is empty.
 */
internal fun CancelItineraryResponseDto.toCancelBookingSummary(): ResCancelBookingSummary =
    ResCancelBookingSummary(
        notifications = notifications.map { notification ->
            ResCancelNotification(
                code = notification.code,
                name = notification.name
            )
        },
        links = links?.let { cancelLinks ->
            listOfNotNull(
                cancelLinks.baggageClaimLink?.let { link ->
                    ResCancelLinks(
                        type = ResCancelLinkType.BAGGAGE_CLAIM,
                        href = link.href
                    )
                },
                cancelLinks.refundLink?.let { link ->
                    ResCancelLinks(
                        type = ResCancelLinkType.REFUND,
                        href = link.href
                    )
                }
            )
        } ?: emptyList()
    )
