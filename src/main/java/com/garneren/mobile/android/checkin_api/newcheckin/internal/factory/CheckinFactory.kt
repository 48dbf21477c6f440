/*
 * Converts check-in DTOs from the network layer into the check-in model types, and converts error
 * payloads and alternative-flight payloads the same way. Each top-level entry point walks its DTO
 * tree through private extension functions: groups reach passengers, connections, terms and links;
 * passengers reach flight details, seats, memberships and travel documents. Missing lists become
 * empty lists, and nullable booleans count as true only when they are exactly true. Enum-like
 * strings are matched against fixed values or enum entries, with a null or fallback result when
 * nothing matches. The functions keep no state, so they can be called in any order.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.factory

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptAnswer
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinRedirectLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinAirport
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinCity
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinEquipment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinFlight
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinItineraryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinOperatingFlightSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinSegment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.links.CheckinGroupsLinks
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinAdditionalApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinAdvancePassengerInformation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinAdvancePassengerInformationRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinApiDocumentRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinEmail
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinLoyaltyProgram
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinMembership
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinMemberships
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassengerFlightDetail
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassengerRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPhoneNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPhoneRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddressRequirements
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinRequiredSecondaryApiDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinReservation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinSeat
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinSeatAssignment
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinSeatCabinSection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinSeatRow
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStaffInformation
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinStatus
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndCondition
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTermAndConditionType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTracingContact
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.RequiredSecondaryTravelDocument
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.RequiredSecondaryTravelDocumentDetails
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.SourceOfDataType
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.TracingContactRequirement
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeConnectionByDate
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfSection
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RjfType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.SectionType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.CheckinLinksDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinAdditionalApiDocumentViewDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinAdvancePassengerInformationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinApiDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinApiDocumentRequirementsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinCabinSectionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinConnectionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinEmailDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinEquipmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinGroupsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinLinkDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinLocationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinLoyaltyProgramDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinMainApiDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinMembershipDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinMembershipsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPairDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPassengerDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPassengerFlightDetailDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPhoneNumberDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPostalAddressDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinPostalAddressRequirementsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinRedirectLinkDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinReservationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinRowDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinSeatAssignmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinSeatDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinSegmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinStaffInformationDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinTermsAndConditionsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinTracingContactDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CityDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.FlightDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.ItineraryDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.OperatingFlightSegmentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.PromptAnswerDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.PromptQuestionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.RequiredSecondaryDocumentsChoiceDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.RequiredSecondaryTravelDocumentDetailsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.RequiredSecondaryTravelDocumentDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error.CheckinApiErrorDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.error.DescriptionRJFDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.CheckinAlternativeConnectionDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.CheckinAlternativeFlightsDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.CheckinConnectionWithAlternativeDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop.SSCOPNoAlternativeBannerDto
import com.garneren.mobile.android.common.richjsonformat.factory.toRichJsonFormat
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty

/**
 * Builds the whole check-in groups model for one booking. The booking code comes from the caller
 * because the DTO does not supply it. Passengers and not-eligible passengers go through the same
 * passenger mapping. Redirect links, links and errors go through the same helpers that the
 * alternative-flights mapping uses.
 */
internal fun CheckinGroupsDto.toCheckinGroups(bookingCode: String): CheckinGroups {
    // The arguments are positional, so their order must match the CheckinGroups constructor. The
    // literal null fills one slot that this mapping never sets. Notifications are kept when they
    // carry a type or a code, but only text and type are copied. An entry with a code and no type
    // passes the filter and arrives with a null type.
    return CheckinGroups(
        bookingCode,
        remainingWaitTime,
        checkinPassengerDtoList?.map { it.toPassenger() }.orEmpty(),
        checkinNotEligiblePassengerDtoList?.map { it.toPassenger() }.orEmpty(),
        checkinConnectionDtoList?.map { it.toConnection() }.orEmpty(),
        termsAndConditionsDtoList?.map { it.toTermAndCondition() }.orEmpty(),
        promptQuestionDtoList?.map { it.toPromptQuestion() }.orEmpty(),
        allowanceSharingAllowed == true,
        CheckinRedirectLinks(
            redirectLinksDto?.boardingDocumentsLinkDto?.toRedirectLink(),
            redirectLinksDto?.checkinToOtherAirlineDueToSSCOPDto?.toRedirectLink(),
            redirectLinksDto?.seatAndBagLinkDto?.toRedirectLink()
        ),
        CheckinLink(thirdPartyRedirectLinkDto),
        null,
        unpaidExcessBaggagePresent = unpaidExcessBaggagePresent == true,
        notificationList = notificationDtoList
            ?.filter { it.type != null || it.code != null }
            ?.map { CheckinNotification(it.text, it.type) }
            .orEmpty(),
        checkinLinksDto?.toGroupsLinks(),
        errorList?.map { it.toApiError() }.orEmpty(),
        // true when any checked-in baggage of any passenger is fully accepted
        checkinPassengerDtoList
            ?.flatMap { p -> p.checkinPassengerFlightDetailListDto.orEmpty().mapNotNull { it.checkedInBaggageListDto?.baggageAcceptanceStatus } }
            ?.contains("FULLY ACCEPTED") == true,
        // true when any passenger has a flight that is not checked in yet
        checkinPassengerDtoList?.any { p ->
            p.checkinPassengerFlightDetailListDto?.any { pfd -> pfd.checkinStatus == "NOT_CHECKED_IN" } == true
        } == true
    )
}

/**
 * Arguments are positional and must stay aligned with the CheckinGroupsLinks constructor. Each
 * absent link DTO becomes a null link.
 */
private fun CheckinLinksDto.toGroupsLinks() = CheckinGroupsLinks(
    addPassengerByTicketBookletNumberLinkDto?.toLink(),
    alternativeFlightsForGoShowLinkDto?.toLink(),
    checkinLinkDto?.toLink(),
    passengerInformationLinkDto?.toLink(),
    referenceDataLinkDto?.toLink(),
    dangerousGoodsLinkDto?.toLink(),
    frequentFlyerMembershipLinkDto?.toLink(),
    selectPassengersLinkDto?.toLink(),
    deliveryOptionsLinkDto?.toLink(),
    checkinDocumentsLinkDto?.toLink(),
    alternativeConnectionsByDateLinkDto?.toLink(),
    alternativeRebookingConnectionsByDateLinkDto?.toLink(),
    alternativeOutboundConnectionsByDateLinkDto?.toLink(),
    alternativeInboundConnectionsByDateLinkDto?.toLink(),
    selfLinkDto?.toLink(),
    transferLinkDto?.toLink(),
    nextBestActionLinkDto?.toLink(),
    shopLinkDto?.toLink(),
    cancelCheckinLinkDto?.toLink(),
    cancelItineraryLinkDto?.toLink(),
    onwardSegmentsLinkLinkDto?.toLink(),
    compensationsLinkDto?.toLink(),
    escortDataForUMNRLinkDto?.toLink(),
    optionalDocumentsLinkDto?.toLink()
)

/**
 * Only the href is carried over. Link metadata on the DTO does not reach the model.
 */
private fun CheckinLinkDto.toLink(): CheckinLink = CheckinLink(href)

/**
 * A missing id becomes an empty string. Availability is built only when its code is non-null, so a
 * code of "X" with a null name gives CheckinPair("X", null). A null availability or a null code
 * gives null. An absent itinerary is resolved to ONE_WAY by toItineraryType.
 */
private fun CheckinConnectionDto.toConnection() = CheckinConnection(
    id.orEmpty(),
    ordinal,
    duration,
    checkinSegmentDtoList?.map { it.toSegment() }.orEmpty(),
    itineraryDto.toItineraryType(),
    availabilityType?.let { ca -> ca.code?.let { CheckinPair(it, ca.name) } }
)

/**
 * Maps a term or condition. It is used both at group level and per passenger.
 */
private fun CheckinTermsAndConditionsDto.toTermAndCondition(): CheckinTermAndCondition {
    // A null confirmed flag becomes false. The type is the first enum entry whose code equals the
    // DTO type exactly, or null if none matches. The content link is the href of the first link
    // whose version equals "r2" ignoring case, so "R2" also matches. A link with a null version is
    // skipped.
    return CheckinTermAndCondition(
        code,
        confirmed ?: false,
        text,
        CheckinTermAndConditionType.entries.firstOrNull { it.code == type },
        name,
        contentLinks?.firstOrNull { it.version?.equals("r2", true) ?: false }?.href,
        richJsonFormatListDto?.map { it.toRichJsonFormat() }.orEmpty()
    )
}

/**
 * Copies a prompt question field by field. A missing answer list becomes an empty list, so callers
 * can iterate without null checks.
 */
private fun PromptQuestionDto.toPromptQuestion() = CheckinPromptQuestion(
    code = code,
    promptLevel = promptLevel,
    questionText = questionText,
    title = title,
    type = type,
    promptAnswerList = promptAnswerList?.map { it.toPromptAnswer() }.orEmpty()
)

/**
 * Copies one prompt answer as is, with no defaults applied.
 */
private fun PromptAnswerDto.toPromptAnswer() = CheckinPromptAnswer(
    code = code,
    answerText = answerText,
    description = description
)

/**
 * The receiver is nullable, so a connection without an itinerary DTO still gets a type.
 */
private fun ItineraryDto?.toItineraryType(): CheckinItineraryType {
    // The match is exact and case-sensitive. "sameday_return", any other value, or a null type all
    // fall through to ONE_WAY.
    return if (this?.type == "SAMEDAY_RETURN") {
        // Returned only for the exact string "SAMEDAY_RETURN".
        CheckinItineraryType.SAMEDAY_RETURN
    } else {
        // Default for a null DTO, a null type and every other value.
        CheckinItineraryType.ONE_WAY
    }
}

/**
 * Maps one passenger. An infant is mapped recursively through this same function, so it gets every
 * field a passenger gets, including its own infant if present.
 */
private fun CheckinPassengerDto.toPassenger(): CheckinPassenger {
    // Passenger type is built whenever its DTO exists, with an empty code if the code is null.
    // Gender is built only when its code is non-null, and only the code is passed. Title is always
    // built, with empty strings when the DTO is missing. Passenger notifications keep only text,
    // unlike the group-level list, which also keeps type and filters entries. Requirement flags
    // count as true only when exactly true.
    return CheckinPassenger(
        id = id,
        firstName = firstName,
        lastName = lastName,
        dateOfBirth = dateOfBirth,
        membershipsList = membershipListDto?.map { it.toMemberships() }.orEmpty(),
        passengerType = passengerTypeDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
        gender = genderDto?.takeIf { it.code != null }?.let { CheckinPair(it.code) },
        title = CheckinPair(titleDto?.code.orEmpty(), titleDto?.name.orEmpty()),
        infant = infantDto?.toPassenger(),
        passengerFlightDetailList = checkinPassengerFlightDetailListDto?.map { it.toPassengerFlightDetail() }.orEmpty(),
        reservation = checkinReservationDto?.toReservation(),
        isDeselectForCheckInProhibited = isDeselectForCheckinProhibited == true,
        termsAndConditions = termsAndConditionsListDto?.map { it.toTermAndCondition() }.orEmpty(),
        advancePassengerInformation = checkinAdvancePassengerInformationDto?.toAdvancePassengerInformation(),
        notifications = notificationListDto?.map { CheckinNotification(it.text) }.orEmpty(),
        passengerRequirements = checkinPassengerRequirementsDto?.let { req ->
            CheckinPassengerRequirements(
                dateOfBirthRequired = req.dateOfBirthRequired == true,
                genderRequired = req.genderRequired == true
            )
        }
    )
}

/**
 * Maps a passenger's state on one operating segment.
 */
private fun CheckinPassengerFlightDetailDto.toPassengerFlightDetail(): CheckinPassengerFlightDetail {
    // The status is matched exactly against five strings. Any other value, or null, gives a null
    // status. The ticket booklet number is an empty string when any link in the
    // coupon→booklet→number chain is missing. The notification list is not defaulted, so a missing
    // list stays null here, unlike the other lists in this file.
    return CheckinPassengerFlightDetail(
        when (checkinStatus) {
            "ACCEPTED" -> CheckinStatus.ACCEPTED
            "STANDBY" -> CheckinStatus.STANDBY
            "NOT_ALLOWED_TO_CHECK_IN" -> CheckinStatus.NOT_ALLOWED_TO_CHECK_IN
            "NOT_CHECKED_IN" -> CheckinStatus.NOT_CHECKED_IN
            "ALLOWED_TO_PRINTBP" -> CheckinStatus.ALLOWED_TO_PRINTBP
            else -> null
        },
        ticketCouponDto?.ticketBookletDto?.number.orEmpty(),
        operatingFlightSegmentId.orEmpty(),
        bookedCabinClass?.let { CheckinPair(it.code, it.name) },
        seatAssignmentListDto?.map { it.toSeatAssignment() }.orEmpty(),
        notificationListDto?.map { CheckinNotification(it.text) }
    )
}

/**
 * The seat is null when its DTO is missing. The seat type is passed through unchanged.
 */
private fun CheckinSeatAssignmentDto.toSeatAssignment(): CheckinSeatAssignment {
    return CheckinSeatAssignment(
        checkinSeatDto?.toSeat(),
        seatType
    )
}

/**
 * The first and third arguments are each built from the same membership DTO by separate calls, and
 * the second argument is always null. A missing membership makes the first and third null.
 */
private fun CheckinMembershipsDto.toMemberships(): CheckinMemberships {
    return CheckinMemberships(
        membership?.toMembership(),
        null,
        membership?.toMembership()
    )
}

/**
 * Only the level's name is kept; the level DTO is otherwise dropped. The loyalty program is null
 * when its DTO is missing.
 */
private fun CheckinMembershipDto.toMembership(): CheckinMembership {
    return CheckinMembership(
        number,
        loyaltyProgramLevelDto?.name,
        loyaltyProgramDto?.toLoyaltyProgram(),
        typeDescription
    )
}

/**
 * A missing program name becomes an empty string. The owner is null when absent.
 */
private fun CheckinLoyaltyProgramDto.toLoyaltyProgram(): CheckinLoyaltyProgram = CheckinLoyaltyProgram(
    name.orEmpty(),
    loyaltyProgramOwnerDto?.toPair()
)

/**
 * Generic code/name conversion. A null code becomes an empty string, while the name may stay null.
 */
private fun CheckinPairDto.toPair(): CheckinPair = CheckinPair(
    code.orEmpty(),
    name
)

/**
 * A null group-reservation flag is treated as false. A missing staff list becomes an empty list.
 */
private fun CheckinReservationDto.toReservation(): CheckinReservation {
    return CheckinReservation(
        groupReservation == true,
        bookingCode,
        staffInformationListDto?.map { it.toStaffInformation() }.orEmpty()
    )
}

/**
 * Copies staff identity and company fields without defaults.
 */
private fun CheckinStaffInformationDto.toStaffInformation(): CheckinStaffInformation {
    return CheckinStaffInformation(
        id,
        companyType,
        companyCode
    )
}

/**
 * Assembles the advance passenger information for one passenger from nationality, requirements,
 * addresses and document lists. Primary document choices use toApiDocumentOrNull, which still
 * builds a document when the travel document DTO is missing. As a result the primary list always
 * has one entry per choice.
 */
private fun CheckinAdvancePassengerInformationDto.toAdvancePassengerInformation(): CheckinAdvancePassengerInformation {
    return CheckinAdvancePassengerInformation(
        nationalityDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
        advancePassengerInformationRequirementsDto?.let {
            // Nationality counts as required only when the flag is exactly true. A null flag
            // counts as not required.
            CheckinAdvancePassengerInformationRequirements(nationalityRequired = it.nationalityRequired == true)
        },
        addressListDto?.map { it.toPostalAddress() }.orEmpty(),
        apiDocumentListDto?.map { it.toMainAdditionalApiDocument() }.orEmpty(),
        requiredPrimaryDocumentChoiceListDto?.map { it.travelDocumentDto.toApiDocumentOrNull() }.orEmpty(),
        requiredSecondaryDocumentListDto?.map { it.toRequiredSecondaryApiDocument() }.orEmpty(),
        tracingContactDto?.toTracingContact()
    )
}

/**
 * The mandatory flag is passed through unchanged. The email is null when missing, and a missing
 * phone list becomes empty.
 */
private fun CheckinTracingContactDto.toTracingContact(): CheckinTracingContact {
    return CheckinTracingContact(
        mandatory,
        emailDto?.toEmail(),
        phoneListDto?.map { it.toPhoneNumber() }.orEmpty()
    )
}

/**
 * The requirement level comes from the address requirement string. A missing requirements block
 * resolves to OPTIONAL, because the nullable string reaches toTracingContactRequirement as null.
 */
private fun CheckinEmailDto.toEmail(): CheckinEmail {
    return CheckinEmail(
        emailRequirements?.addressRequirement.toTracingContactRequirement(),
        address
    )
}

/**
 * Each of the three requirement fields is resolved on its own. When the requirements DTO is
 * missing, all three become OPTIONAL.
 */
private fun CheckinPhoneNumberDto.toPhoneNumber(): CheckinPhoneNumber {
    return CheckinPhoneNumber(
        sequenceNumber,
        CheckinPhoneRequirements(
            sequenceNumberRequirement = phoneRequirementsDto?.sequenceNumberRequirement.toTracingContactRequirement(),
            countryDialingCodeRequirement = phoneRequirementsDto?.countryDialingCodeRequirement.toTracingContactRequirement(),
            numberRequirement = phoneRequirementsDto?.numberRequirement.toTracingContactRequirement()
        ),
        number
    )
}

/**
 * The match ignores case, so "mandatory" and "Mandatory" both give MANDATORY. Null and every other
 * string, including an empty string, give OPTIONAL.
 */
private fun String?.toTracingContactRequirement(): TracingContactRequirement {
    return when (this?.uppercase()) {
        "MANDATORY" -> TracingContactRequirement.MANDATORY
        else -> TracingContactRequirement.OPTIONAL
    }
}

/**
 * Both the main and supplementary documents go through toDetailedApiDocument. Either one is null
 * when its DTO is null, so the result may hold zero, one or two documents.
 */
private fun CheckinMainApiDocumentDto.toMainAdditionalApiDocument(): CheckinAdditionalApiDocument {
    return CheckinAdditionalApiDocument(
        checkinDocument.toDetailedApiDocument(),
        supplementaryDocument.toDetailedApiDocument()
    )
}

/**
 * Country is built whenever its DTO exists, even with a null code, which becomes an empty string.
 * State/province, type and postal address type are built only when their code is non-null and
 * non-empty. So a state DTO with code "" is dropped rather than kept with an empty code.
 */
private fun CheckinPostalAddressDto.toPostalAddress(): CheckinPostalAddress {
    return CheckinPostalAddress(
        city,
        postalCode,
        streetAndHouseNumber,
        countryDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
        stateOrProvinceDto?.takeIf { !it.code.isNullOrEmpty() }?.let { CheckinPair(it.code, it.name) },
        typeDto?.takeIf { !it.code.isNullOrEmpty() }?.let { CheckinPair(it.code, it.name) },
        postalAddressRequirementsDto?.toPostalAddressRequirements(),
        postalAddressTypeDto?.takeIf { !it.code.isNullOrEmpty() }?.let { CheckinPair(it.code, it.name) },
        countryOfResidenceDisplayType
    )
}

/**
 * Each required flag is true only when the DTO flag is exactly true. The applicable country is
 * built when present, with an empty code if the code is null.
 */
private fun CheckinPostalAddressRequirementsDto.toPostalAddressRequirements(): CheckinPostalAddressRequirements {
    return CheckinPostalAddressRequirements(
        cityRequired == true,
        countryRequired == true,
        postalCodeRequired == true,
        stateOrProvinceRequired == true,
        streetAndHouseNumberRequired == true,
        applicableForCountryDto?.let { CheckinPair(it.code.orEmpty(), it.name) }
    )
}

/**
 * The applicable country is always created. When its DTO is missing it becomes CheckinPair("",
 * null), never null, so callers cannot use null to detect "no country".
 */
private fun RequiredSecondaryDocumentsChoiceDto.toRequiredSecondaryApiDocument(): CheckinRequiredSecondaryApiDocument {
    return CheckinRequiredSecondaryApiDocument(
        this.mandatory,
        this.apiDocumentChoiceListDto?.map { it.toRequiredSecondaryTravelDocument() }.orEmpty(),
        CheckinPair(this.applicableForCountryDto?.code.orEmpty(), this.applicableForCountryDto?.name)
    )
}

/**
 * Either document detail is null when its DTO is missing. Supplementary comes first in the
 * argument order.
 */
private fun RequiredSecondaryTravelDocumentDto.toRequiredSecondaryTravelDocument(): RequiredSecondaryTravelDocument {
    return RequiredSecondaryTravelDocument(
        this.supplementaryDocumentDto?.toRequiredSecondaryTravelDocumentDetails(),
        this.travelDocumentDto?.toRequiredSecondaryTravelDocumentDetails()
    )
}

/**
 * Requirements and document type are each null when their source DTO is missing.
 */
private fun RequiredSecondaryTravelDocumentDetailsDto.toRequiredSecondaryTravelDocumentDetails(): RequiredSecondaryTravelDocumentDetails {
    return RequiredSecondaryTravelDocumentDetails(
        apiDocumentRequirements = this.apiDocumentRequirementsDto?.toApiDocumentRequirements(),
        travelDocumentType = this.typeDto?.toDocumentType()
    )
}

/**
 * Builds a document even from a null receiver. In that case the four strings are empty and the
 * country, requirements, type and additional list are null or empty. Source of data is resolved
 * from a null name in that case. Unlike toDetailedApiDocument, this mapping does not set
 * applicableForCountry or the display types.
 */
private fun CheckinApiDocumentDto?.toApiDocumentOrNull(): CheckinApiDocument {
    return CheckinApiDocument(
        expiryDate = this?.expiryDate.orEmpty(),
        givenNames = this?.givenNames.orEmpty(),
        number = this?.number.orEmpty(),
        sourceOfDataType = SourceOfDataType.findByName(this?.sourceOfDataType),
        surname = this?.surname.orEmpty(),
        countryOfIssue = this?.countryOfIssueDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
        apiDocumentRequirements = this?.apiDocumentRequirements?.toApiDocumentRequirements(),
        additionalApiDocumentList = this?.additionalApiDocumentListDto?.map { it.toAdditionalApiDocument() }.orEmpty(),
        type = this?.type?.toDocumentType()
    )
}

/**
 * The travel document uses the detailed mapping, which keeps the applicable country and display
 * types. The supplementary document uses the plain toApiDocument. Additional documents recurse
 * back into these mappings.
 */
private fun CheckinAdditionalApiDocumentViewDto.toAdditionalApiDocument(): CheckinAdditionalApiDocument {
    return CheckinAdditionalApiDocument(
        travelDocumentDto?.toDetailedApiDocument(),
        supplementaryDocumentDto?.toApiDocument()
    )
}

/**
 * String fields are copied without empty-string defaults. This differs from toApiDocumentOrNull,
 * which replaces missing values with "". Applicable country and display types are not set.
 * Additional documents recurse through toAdditionalApiDocument.
 */
private fun CheckinApiDocumentDto.toApiDocument(): CheckinApiDocument {
    return CheckinApiDocument(
        expiryDate = expiryDate,
        givenNames = givenNames,
        number = number,
        sourceOfDataType = SourceOfDataType.findByName(sourceOfDataType),
        surname = surname,
        countryOfIssue = countryOfIssueDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
        apiDocumentRequirements = apiDocumentRequirements?.toApiDocumentRequirements(),
        additionalApiDocumentList = additionalApiDocumentListDto?.map { it.toAdditionalApiDocument() }.orEmpty(),
        type = type?.toDocumentType()
    )
}

/**
 * Only four codes are recognized, and the match is exact. Any other code, such as "passport",
 * gives a null document code, while the name is still kept.
 */
private fun CheckinPairDto.toDocumentType(): CheckinDocumentType {
    return CheckinDocumentType(
        when (code) {
            "PERMANENT_RESIDENT_CARD" -> CheckinDocumentCode.PERMANENT_RESIDENT_CARD
            "IDENTITY_CARD" -> CheckinDocumentCode.IDENTITY_CARD
            "VISA" -> CheckinDocumentCode.VISA
            "PASSPORT" -> CheckinDocumentCode.PASSPORT
            else -> null
        },
        name
    )
}

/**
 * Returns null for a null receiver, so callers can pass optional document DTOs straight through.
 * It is the fullest document mapping: on top of toApiDocument it sets the applicable country and
 * the number and country-of-issue display types.
 */
private fun CheckinApiDocumentDto?.toDetailedApiDocument(): CheckinApiDocument? {
    return this?.let { doc ->
        CheckinApiDocument(
            expiryDate = doc.expiryDate,
            givenNames = doc.givenNames,
            number = doc.number,
            sourceOfDataType = SourceOfDataType.findByName(doc.sourceOfDataType),
            surname = doc.surname,
            countryOfIssue = doc.countryOfIssueDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
            applicableForCountry = doc.applicableForCountryDto?.let { CheckinPair(it.code.orEmpty(), it.name) },
            apiDocumentRequirements = doc.apiDocumentRequirements?.toApiDocumentRequirements(),
            additionalApiDocumentList = doc.additionalApiDocumentListDto?.map { it.toAdditionalApiDocument() }.orEmpty(),
            type = doc.type?.toDocumentType(),
            numberDisplayType = doc.numberDisplayType,
            countryOfIssueDisplayType = doc.countryOfIssueDisplayType
        )
    }
}

/**
 * The mandatory flag is passed through as is. The five field-required flags count as true only
 * when exactly true.
 */
private fun CheckinApiDocumentRequirementsDto.toApiDocumentRequirements(): CheckinApiDocumentRequirements {
    return CheckinApiDocumentRequirements(
        mandatory = mandatory,
        countryOfIssueRequired = countryOfIssueRequired == true,
        expiryDateRequired = expiryDateRequired == true,
        givenNamesRequired = givenNamesRequired == true,
        numberRequired = numberRequired == true,
        surnameRequired = surnameRequired == true
    )
}

/**
 * The segment's four city arguments are read directly from the location DTOs, alongside the full
 * airports. They are positional: departure gives name then code, and arrival gives code then name.
 * This order must match the CheckinSegment constructor. Redirect links are assembled the same way
 * as at group level.
 */
private fun CheckinSegmentDto.toSegment(): CheckinSegment {
    return CheckinSegment(
        ordinal,
        type,
        operatingFlightSegmentDto?.toOperatingFlightSegment(),
        checkinDepartureDto?.toAirport(),
        checkinArrivalDto?.toAirport(),
        checkinDepartureDto?.airportDto?.cityDto?.name,
        checkinDepartureDto?.airportDto?.cityDto?.code,
        checkinArrivalDto?.airportDto?.cityDto?.code,
        checkinArrivalDto?.airportDto?.cityDto?.name,
        CheckinRedirectLinks(
            redirectLinks?.boardingDocumentsLinkDto?.toRedirectLink(),
            redirectLinks?.checkinToOtherAirlineDueToSSCOPDto?.toRedirectLink(),
            redirectLinks?.seatAndBagLinkDto?.toRedirectLink()
        )
    )
}

/**
 * A missing id becomes an empty string. Operating and marketing flights both use toFlight. Of the
 * departure terminal, only the name is kept.
 */
private fun OperatingFlightSegmentDto.toOperatingFlightSegment(): CheckinOperatingFlightSegment {
    return CheckinOperatingFlightSegment(
        id.orEmpty(),
        boardingDateTime,
        duration,
        estimatedLocalArrivalDateTime,
        estimatedLocalDepartureDateTime,
        scheduledLocalArrivalDateTime,
        scheduledLocalDepartureDateTime,
        departureTerminal?.name,
        operatingFlightDto?.toFlight(),
        marketingFlightDto?.toFlight(),
        equipment?.toEquipment()
    )
}

/**
 * Code, name and city each come from the nested airport DTO. A location without an airport gives
 * an airport whose fields are all null.
 */
private fun CheckinLocationDto.toAirport(): CheckinAirport {
    return CheckinAirport(
        airportDto?.code,
        airportDto?.name,
        airportDto?.cityDto?.toCity()
    )
}

/**
 * The carrier is built only when its code is non-null and non-empty, so a carrier with code "" is
 * dropped.
 */
private fun FlightDto.toFlight(): CheckinFlight {
    return CheckinFlight(
        number,
        carrier?.takeIf { it.code.isNotNullOrEmpty() }?.let { CheckinPair(it.code, it.name) }
    )
}

/**
 * Copies the equipment type and owner fields as is.
 */
private fun CheckinEquipmentDto.toEquipment(): CheckinEquipment {
    return CheckinEquipment(
        type,
        ownerCode,
        ownerName
    )
}

/**
 * The country is kept only when its code is non-null and non-empty.
 */
private fun CityDto.toCity(): CheckinCity {
    return CheckinCity(
        name,
        code,
        country?.takeIf { it.code.isNotNullOrEmpty() }?.let { CheckinPair(it.code, it.name) }
    )
}

/**
 * Shared by the group-level and segment-level redirect link mappings. Message and airline are null
 * when the meta block is missing.
 */
internal fun CheckinRedirectLinkDto.toRedirectLink(): CheckinRedirectLink {
    return CheckinRedirectLink(
        redirectLink,
        metaDto?.message,
        metaDto?.airline
    )
}

/**
 * The cabin class is built only for a non-empty code, so its orEmpty never changes the value. The
 * column keeps only its code. The row is null when missing.
 */
private fun CheckinSeatDto.toSeat(): CheckinSeat {
    return CheckinSeat(
        seatNumber,
        cabinClassDto?.takeIf { it.code.isNotNullOrEmpty() }?.let { CheckinPair(it.code.orEmpty(), it.name) },
        seatColumnDto?.code,
        seatRowDto?.toSeatRow()
    )
}

/**
 * The cabin section is null when its DTO is missing.
 */
private fun CheckinRowDto.toSeatRow(): CheckinSeatRow {
    return CheckinSeatRow(
        rowNumber,
        cabinSectionDto?.toSeatCabinSection(),
    )
}

/**
 * A missing section code becomes an empty string. The deck is built whenever its DTO exists.
 */
private fun CheckinCabinSectionDto.toSeatCabinSection(): CheckinSeatCabinSection {
    return CheckinSeatCabinSection(
        code.orEmpty(),
        deckDto?.let { CheckinPair(it.code.orEmpty(), it.name) }
    )
}

/**
 * Maps one alternative to a connection with no further nesting. Its own alternativeConnection is
 * always null, and it has no alternative lists of its own. The itinerary type is resolved by name
 * through CheckinItineraryType and is null when the itinerary or its type is missing. This differs
 * from toConnection, which falls back to ONE_WAY.
 */
private fun CheckinAlternativeConnectionDto.toConnectionWithAlternative(): CheckinConnectionWithAlternative {
    return CheckinConnectionWithAlternative(
        id = this.id.orEmpty(),
        order = this.ordinal,
        label = this.duration,
        segmentList = this.checkinSegmentDtoList?.map { it.toSegment() }.orEmpty(),
        itineraryType = this.itineraryDto?.type?.let { with(CheckinItineraryType) { it.findByName() } },
        availability = this.availabilityType?.let { ca -> ca.code?.let { CheckinPair(it, ca.name) } },
        alternativeConnection = null,
        transferLink = this.links?.transferLinkDto?.href
    )
}

/**
 * Maps an original connection together with its alternatives. The original itself is mapped with
 * toConnectionWithAlternative and stored as alternativeConnection.
 */
private fun CheckinConnectionWithAlternativeDto.toConnectionWithAlternatives(): CheckinConnectionWithAlternative {
    // alternatives grouped by date take precedence over the flat alternative list
    val flatAlts: List<CheckinConnectionWithAlternative> =
        if (!alternativeConnectionsByDates.isNullOrEmpty()) {
            // Flattens every date's available connections into one list, keeping the order of the
            // dates. For example, two dates with 2 and 1 connections give 3 entries. Any flat
            // alternativeConnectionList is ignored in this branch.
            alternativeConnectionsByDates
                .flatMap { it.availableAlternativeConnections.orEmpty() }
                .map { it.toConnectionWithAlternative() }
        } else if (!alternativeConnectionList.isNullOrEmpty()) {
            // Used only when no date groups exist or the date list is empty.
            alternativeConnectionList.map { it.toConnectionWithAlternative() }
        } else {
            // When neither source has entries, the connection gets an empty alternative list.
            emptyList()
        }

    // Outer fields are mapped the same way as in toConnectionWithAlternative. The difference is
    // that this result carries the flattened alternatives, the original connection and the
    // per-date summary.
    return CheckinConnectionWithAlternative(
        id = this.id.orEmpty(),
        order = this.ordinal,
        label = this.duration,
        segmentList = this.checkinSegmentDtoList?.map { it.toSegment() }.orEmpty(),
        itineraryType = this.itineraryDto?.type?.let { with(CheckinItineraryType) { it.findByName() } },
        availability = this.availabilityType?.let { ca -> ca.code?.let { CheckinPair(it, ca.name) } },
        alternativeConnectionList = flatAlts,
        alternativeConnection = this.originalConnection?.toConnectionWithAlternative(),
        alternativeConnectionListByDate = this.alternativeConnectionsByDates?.map {
            // One summary per date group, in the same order, holding the departure date and the
            // availability code and name. Date groups that have no available connections still get
            // a summary here.
            CheckinAlternativeConnectionByDate(
                it.scheduledDepartureDate,
                it.availabilityType?.code,
                it.availabilityType?.name
            )
        }.orEmpty(),
        transferLink = this.links?.transferLinkDto?.href
    )
}

/**
 * Uses the first data entry whose content is non-null. Returns null when data is missing, empty,
 * or has no such entry. Title and body are taken from the first banner's fields.
 */
internal fun SSCOPNoAlternativeBannerDto.toNoAlternativeBannerItem(): SSCOPNoAlternativeBannerItem? {
    return data?.firstOrNull { it.content != null }?.content?.let { content ->
        SSCOPNoAlternativeBannerItem(
            airline = content.sscopAirline,
            bannerTitle = content.sscopNoAlternativeFoundBanner1Title,
            bannerBody = content.sscopNoAlternativeFoundBanner1Body
        )
    }
}

/**
 * Entry point for the alternative-flights response. It reuses the group-level links and error
 * mappings, so links and errors come out in the same shape as in toCheckinGroups.
 */
internal fun CheckinAlternativeFlightsDto.toAlternativeFlights(): CheckinAlternativeFlights {

    // Each connection is mapped with its alternatives, either flattened from the date groups or
    // taken from the flat list.
    val list = connectionList?.map { it.toConnectionWithAlternatives() }.orEmpty()

    // Unlike the group-level notifications, these are not filtered on type or code. Every entry is
    // kept with its text and type.
    return CheckinAlternativeFlights(
        connectionList = list,
        notificationList = notificationList?.map { notificationDto ->
            CheckinNotification(
                text = notificationDto.text,
                type = notificationDto.type
            )
        }.orEmpty(),
        links = this.checkinLinksDto?.toGroupsLinks(),
        errorList = errorList?.map { it.toApiError() }.orEmpty()
    )
}

/**
 * Severity is the enum entry whose name equals the DTO value ignoring case. Null or unknown values
 * fall back to INFORMATIONAL. Input and output path lists are passed through unchanged. All
 * description sections from every description are flattened into one list.
 */
internal fun CheckinApiErrorDto.toApiError(): CheckinApiError {
    return CheckinApiError(
        description = this.description,
        severityLevel = CheckinSeverity.entries.firstOrNull { it.name.equals(this.severityLevel, true) } ?: CheckinSeverity.INFORMATIONAL,
        name = this.name,
        errorInInputPathList = this.errorInInputPathList,
        errorInOutputPathList = this.errorInOutputPathList,
        descriptionRJFSections = descriptionRJF?.flatMap { it.toErrorDescriptionRjfSections() }.orEmpty()
    )
}

/**
 * Produces zero or more sections per DTO section. The section type is matched on code ignoring
 * case and falls back to OTHER. For example, a section whose rich-format list holds three entries,
 * one with empty text, yields two sections of the same type.
 */
private fun DescriptionRJFDto.toErrorDescriptionRjfSections(): List<CheckinApiErrorDescriptionRjfSection> {
    return sections.orEmpty().flatMap { section ->
        val sectionType = SectionType.entries.firstOrNull { it.code.equals(section.type, ignoreCase = true) } ?: SectionType.OTHER

        // When the rich-format list has entries, the plain value is ignored. Each entry with
        // non-empty text becomes its own section. Each of its inline ranges that has a URL becomes
        // a link: a missing offset or length defaults to 0, and an unknown type falls back to
        // OTHER.
        if (section.rjf.isNotEmptyCollection()) {
            section.rjf.orEmpty().mapNotNull { rjf ->
                rjf.text?.takeIf { it.isNotNullOrEmpty() }?.let { text ->
                    CheckinApiErrorDescriptionRjfSection(
                        type = sectionType,
                        text = text,
                        rjfLinks = rjf.inlineEntityRanges.orEmpty().mapNotNull { range ->
                            range.data?.url?.let { url ->
                                CheckinApiErrorDescriptionRjfLink(
                                    url = url,
                                    start = range.offset ?: 0,
                                    length = range.length ?: 0,
                                    type = RjfType.entries.firstOrNull { it.code.equals(range.type, ignoreCase = true) } ?: RjfType.OTHER
                                )
                            }
                        }
                    )
                }
            }
        } else {
            // Without rich-format entries, a non-empty value becomes one section with no links. A
            // null or empty value yields nothing for this section.
            section.value?.takeIf { it.isNotNullOrEmpty() }?.let { text ->
                listOf(
                    CheckinApiErrorDescriptionRjfSection(
                        type = sectionType,
                        text = text,
                        rjfLinks = emptyList()
                    )
                )
            }.orEmpty()
        }
    }
}
