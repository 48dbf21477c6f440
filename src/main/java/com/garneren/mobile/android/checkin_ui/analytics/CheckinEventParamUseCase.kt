package com.garneren.mobile.android.checkin_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getPassengersMatchingCriteria
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

class CheckinEventParamUseCase {

    // ─────────────────────────────────────────────────────────
    // CUL Naming Variables
    // ─────────────────────────────────────────────────────────

    fun getConfirmationDocumentName(documentType: ConfirmationDocumentType): String =
        when (documentType) {
            // This is an exhaustive when without an else branch, so adding a
            // ConfirmationDocumentType value fails compilation until it is mapped here.
            ConfirmationDocumentType.BOARDING_PASS -> "checkin_boarding_pass"
            ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> "checkin_train_ticket"
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> "checkin_confirmation_email"
        }

    // ─────────────────────────────────────────────────────────
    // Common Params
    // ─────────────────────────────────────────────────────────

    fun getPassengerImpressionParams(
        selectedPassenger: ADCPassenger
    ): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        // These three keys mark a checklist impression that carries the six-part personal details
        // status.
        putLowerCaseParam("z_impr_status", "O")
        putLowerCaseParam("z_impression", buildPersonalDetailsStatus(selectedPassenger))
        putLowerCaseParam("z_impr_ref", "checklist")
    }

    /**
     * Checkin parameters for the informational banner impression.
     */
    fun getInformationalBannerParams(
        checkinGroup: CheckinGroups,
        screenState: ConfirmationScreenState,
        numberOfSubmittedPassengers: Int
    ): Map<String, Any> {
        val baseParams = collectCheckinParams(checkinGroup, numberOfSubmittedPassengers)
        // When the screen needs no update, only the common checkin params are sent, with no banner
        // impression keys.
        if (!screenState.isUpdateRequired(
                checkinGroup,
                numberOfSubmittedPassengers
            )
        ) return baseParams

        // These values are put directly rather than through putLowerCaseParam.
        val bannerParams = mapOf(
            "z_impr_status" to "O",
            "z_impression" to buildPassengerMessage(
                checkingroups = checkinGroup,
                confirmationErrorList = screenState.confirmationErrorList,
                hasLstError = screenState.hasLstError,
                hasAcceptanceError = screenState.hasAcceptanceError,
                hasSscopOtherAirlineNotification = screenState.hasSscopOtherAirlineNotification,
                hasConfirmationBanner = screenState.hasConfirmationBanner,
                numberOfSubmittedPassengers = numberOfSubmittedPassengers
            ),
            "z_impr_ref" to "informational_banner"
        )

        // On a key clash the banner values replace the base ones, so z_impr_status, z_impression
        // and z_impr_ref come from the banner.
        return baseParams + bannerParams
    }

    /**
     * Checkin parameters for the number of passengers eligible and being checked in.
     */
    fun getPassengerCountParams(
        checkinGroup: CheckinGroups,
        checkedInPassengerCount: Int? = null,
        numberOfSubmittedPassengers: Int
    ): Map<String, Any> {
        // Eligible means the passengers returned by getPassengersMatchingCriteria with its default
        // criteria.
        val eligiblePassengers = checkinGroup.getPassengersMatchingCriteria()
        val eligibleCount = eligiblePassengers.size
        // Without an explicit count, this falls back to submitted minus eligible. With 5 submitted
        // and 2 eligible it is 3, and it goes negative if eligible exceeds submitted.
        val checkedIn = checkedInPassengerCount ?: (numberOfSubmittedPassengers - eligibleCount)
        return LinkedHashMap<String, Any>().apply {
            putLowerCaseParam("z_passenger", numberOfSubmittedPassengers.toString())
            putLowerCaseParam("z_checkin_passenger", eligibleCount.toString())
            putLowerCaseParam("z_to_checkin", checkedIn.toString())
        }
    }

    /**
     * Summarizes the incomplete sections for a passenger, based on the passenger's ADCPassenger model.
     * @param passenger the passenger being analyzed, used to determine which sections are incomplete
     * @return a semicolon-separated string of incomplete sections (e.g. "personal_details;primary_document")
     */
    fun getIncompleteSections(passenger: ADCPassenger): String {
        // The order is fixed, and the result is an empty string when no section is missing.
        return listOfNotNull(
            if (passenger.isMissingPersonalDetails) "personal_details" else null,
            if (passenger.isMissingPrimaryDocument) "primary_document" else null,
            if (passenger.isMissingSecondaryDocument) "secondary_document" else null,
            if (passenger.isMissingCountryOfResidence) "country_of_residence" else null,
            if (passenger.isMissingContactTracing) "contact_tracing" else null,
            if (passenger.isMissingDestinationAddress) "destination_address" else null,
        ).joinToString(";")
    }

    /**
     * [ADC SAVE] event for saving an ADC document.
     * @param adcDocument the ADCDocument being saved
     * @return a pair of string containing the element reference (eventRef) event name and the corresponding element name (eventName) for the given ADCDocument
     */
    fun getAdcDocumentSaveEvent(adcDocument: ADCDocument): Pair<String, String> = when (adcDocument) {
        // Any other document type yields an empty pair of strings.
        ADCDocument.ADC_PERSONAL_DETAILS -> "checkin_pax_details_personal_details_save" to "personal_details"
        ADCDocument.ADC_COUNTRY_OF_RESIDENCE -> "checkin_pax_details_country_residence_save" to "country_residence"
        ADCDocument.ADC_CONTACT_TRACING -> "checkin_pax_details_contact_details_save" to "contact_details"
        ADCDocument.ADC_DESTINATION_ADDRESS -> "checkin_pax_details_destination_address_save" to "destination_address"
        else -> "" to ""
    }

    /**
     * [PASSPORT ADD] - ADC document passport selected during adding new document
     */
    fun getPassportOrIdCardAddEvent(isPassport: Boolean): Pair<String, String> = if (isPassport) {
        "checkin_pax_details_passport_add" to "passport_add"
    } else {
        "checkin_pax_details_id_card_add" to "id_card_add"
    }

    /**
     * [PASSPORT EDIT] - ADC document passport or ID card edited
     */
    fun getPassportOrIdCardEditEvent(isPassport: Boolean): Pair<String, String> = if (isPassport) {
        "checkin_pax_details_passport_edit" to "passport_edit"
    } else {
        "checkin_pax_details_id_card_edit" to "id_card_edit"
    }

    /**
     * [PASSPORT ADD/EDIT] - ADC passport or ID card added or edited
     */
    fun getPassportOrIdCardActionEvent(isAddDocument: Boolean, isPassport: Boolean): Pair<String, String> =
        if (isAddDocument) getPassportOrIdCardAddEvent(isPassport) else getPassportOrIdCardEditEvent(isPassport)

    /**
     * [VISA/RESIDENCY ADD] - ADC document visa or residency card added
     */
    fun getVisaOrResidencyCardAddEvent(isVisa: Boolean): Pair<String, String> = if (isVisa) {
        "checkin_pax_details_visa_add" to "visa_add"
    } else {
        "checkin_pax_details_residency_card_add" to "residency_card_add"
    }

    /**
     * [VISA/RESIDENCY EDIT] - ADC document visa or residency card edited
     */
    fun getVisaOrResidencyCardEditEvent(isVisa: Boolean): Pair<String, String> = if (isVisa) {
        "checkin_pax_details_visa_residency_card_edit" to "visa_edit"
    } else {
        "checkin_pax_details_visa_residency_card_edit" to "residency_card_edit"
    }

    /**
     * [NEXT STEP] - Event tag for "Next Step" or "Next Passenger"
     * @param isNextStep Use true for "Next Step", false for "Next Passenger"
     */
    fun getNextStepEvent(isNextStep: Boolean): Pair<String, String> = if (isNextStep) {
        "checkin_pax_details_next_step" to "next_step"
    } else {
        "checkin_pax_details_next_passenger" to "next_passenger"
    }

    /**
     * Builds event tag for confirmation documents.
     *
     * @param isBoardingPass true for boarding pass, false for train ticket
     */
    fun getConfirmationDocumentEvent(isBoardingPass: Boolean): Pair<String, String> = if (isBoardingPass) {
        "checkin_confirmation_boarding_pass" to "boarding_pass"
    } else {
        "checkin_confirmation_train_ticket" to "train_ticket"
    }

    /**
     * A null flow or any unlisted flow reports "checkin".
     */
    fun getFlowSourceName(flow: BoardingPassFlow?): String =
        when (flow) {
            BoardingPassFlow.TRIP_DETAIL -> "trip"
            BoardingPassFlow.HOMEPAGE -> "homepage"
            else -> "checkin"
        }

    /**
     * This uses the same mapping as getFlowSourceName, including the "checkin" default.
     */
    fun getBoardingPassFlowSource(flow: BoardingPassFlow?): String =
        when (flow) {
            BoardingPassFlow.TRIP_DETAIL -> "trip"
            BoardingPassFlow.HOMEPAGE -> "homepage"
            else -> "checkin"
        }

    /**
     * Returns true if the status contains any of the special statuses:
     * ["AVIH", "WEAP", "PETC", "READY_TO_FLY"].
     */
    fun isSpecialStatus(status: String?): Boolean {
        val specialStatusList = listOf("AVIH", "WEAP", "PETC", "READY_TO_FLY")
        // The inner return exits isSpecialStatus directly. Matching is a case-sensitive substring
        // test, so "XAVIH" matches while "avih" does not. A null status gives false.
        return status?.let {
            return specialStatusList.any(status::contains)
        } ?: false
    }

    fun getCheckinParams(
        checkinGroup: CheckinGroups,
        numberOfSubmittedPassengers: Int
    ): Map<String, Any> = collectCheckinParams(checkinGroup, numberOfSubmittedPassengers)

    /**
     * Collects all checkin params for a CheckinGroups object.
     * Includes passenger count params, cabin codes, trip type, origin/destination,
     * departure date, passenger type counts and PNR.
     */
    private fun collectCheckinParams(
        checkingroups: CheckinGroups,
        numberOfSubmittedPassengers: Int
    ): Map<String, Any> {
        // Only the first selected passenger and the first connection feed the cabin and
        // departure-date fields below.
        val selectedPassenger = checkingroups.selectedPassengerList.firstOrNull()
        val firstConnection = checkingroups.connectionList.firstOrNull()
        val outboundFlightSegment = firstConnection?.segmentList?.firstOrNull()?.operatingFlightSegment
        // The passenger count keys go in first. The copy stays mutable so every later key is
        // appended in insertion order.
        val result = getPassengerCountParams(checkingroups, numberOfSubmittedPassengers = numberOfSubmittedPassengers).toMutableMap()
        // Only the first selected passenger supplies cabin codes. Outbound uses its first flight
        // detail and inbound its last, so a single-leg trip reports the same cabin twice. A
        // missing code becomes an empty string, and the code is uppercased before the lookup.
        result.putLowerCaseParam(
            key = "z_outbound_cabin_code",
            value = cabinClassName(selectedPassenger?.passengerFlightDetailList?.firstOrNull()?.bookedCabinClass?.code?.uppercase() ?: "")
        )
        result.putLowerCaseParam(
            key = "z_inbound_cabin_code",
            value = cabinClassName(selectedPassenger?.passengerFlightDetailList?.lastOrNull()?.bookedCabinClass?.code?.uppercase() ?: "")
        )
        result.putLowerCaseParam(
            key = "z_trip_type",
            value = checkingroups.itineraryTypeLabel()
        )
        // Origin comes from the first segment of the first connection, and destination from the
        // last segment of the last connection. Either is empty when the list is empty.
        result.putLowerCaseParam(
            key = "z_origin",
            value = checkingroups.connectionList.firstOrNull()?.segmentList?.firstOrNull()?.departure?.code ?: ""
        )
        result.putLowerCaseParam(
            key = "z_destination",
            value = checkingroups.connectionList.lastOrNull()?.segmentList?.lastOrNull()?.arrival?.code ?: ""
        )
        // The estimated departure is preferred over the scheduled one. The value is empty when
        // neither date is present or the key cannot be built.
        result.putLowerCaseParam(
            key = "z_departure_date",
            value = (outboundFlightSegment?.estimatedLocalDepartureDateTime
                ?: outboundFlightSegment?.scheduledLocalDepartureDateTime)?.toDateKey() ?: ""
        )
        // The type code is compared case-insensitively, and a null type code never matches.
        result.putLowerCaseParam(
            key = "z_nb_children",
            value = checkingroups.selectedPassengerList
                .count { it.passengerType?.code.equals("CHILD", ignoreCase = true) }
                .toString()
        )
        // Infants are counted from passengers that carry one, not from a passenger type.
        result.putLowerCaseParam(
            key = "z_nb_infants",
            value = checkingroups.selectedPassengerList.count { it.infant != null }.toString()
        )
        result.putLowerCaseParam(
            key = "z_nb_adults",
            value = checkingroups.selectedPassengerList
                .count { it.passengerType?.code.equals("ADULT", ignoreCase = true) }
                .toString()
        )
        // The booking code is sent only as sha256Hex of its value.
        result.putLowerCaseParam(key = "z_pnr_number", value = sha256Hex(checkingroups.bookingCode))
        return result
    }

    /**
     * helper function to determine which passenger-related impression message to send based on the state of the screen
     * this function is used in getInformationalBannerParams to build the message that will be included in the banner
     */
    private fun buildPassengerMessage(
        checkingroups: CheckinGroups,
        confirmationErrorList: List<CheckinError>,
        hasLstError: Boolean,
        hasAcceptanceError: Boolean,
        hasSscopOtherAirlineNotification: Boolean,
        hasConfirmationBanner: Boolean,
        numberOfSubmittedPassengers: Int
    ): String {
        // Errors from either the group or the confirmation screen produce the same single marker.
        val confirmationPassengerError = if (checkingroups.errorList.isNotEmptyCollection() || confirmationErrorList.isNotEmptyCollection()) {
            "passenger_message"
        } else {
            null
        }
        val eligiblePassengers = checkingroups.getPassengersMatchingCriteria()
        val eligibleInfants = eligiblePassengers.mapNotNull { passenger -> passenger.infant }
        // Infants count as separate entries. With 2 eligible passengers, one carrying an infant,
        // the count is 3. The union also drops any infant equal to a passenger already in the set.
        val eligibleInfantCount = eligiblePassengers.union(eligibleInfants).size
        // A message is only produced when the counts differ. With 3 counted and 4 submitted, this
        // gives "3/4 passengers have checked in".
        val confirmedPassengerCount = if (eligibleInfantCount != numberOfSubmittedPassengers) {
            "$eligibleInfantCount/$numberOfSubmittedPassengers passengers have checked in"
        } else {
            null
        }

        val passengerMessageList = listOfNotNull(confirmationPassengerError, confirmedPassengerCount)
        // When there are no errors and the counts match, this returns an empty string.
        return passengerMessageList.joinToString(";")
    }

    /**
     * Helper method to determine passenger personal details completeness.
     * builds a semicolon-separated string with the status of each section for a passenger, based on the ADCPassenger model.
     */
    private fun buildPersonalDetailsStatus(passenger: ADCPassenger): String {
        // This uses isMissingPersonalDetails, not the passenger's overall isComplete flag.
        val personalStatus = if (passenger.isMissingPersonalDetails) {
            "personal_details_incomplete"
        } else {
            "personal_details_ok"
        }
        val residenceStatus = if (passenger.isMissingCountryOfResidence) {
            "country_incomplete"
        } else {
            "country_ok"
        }
        val primaryDocumentStatus = if (passenger.isMissingPrimaryDocument) {
            "passport_incomplete"
        } else {
            "passport_ok"
        }
        val contactDetailStatus = if (passenger.isMissingContactTracing) {
            "contact_incomplete"
        } else {
            "contact_ok"
        }
        val destinationAddressStatus = if (passenger.isMissingDestinationAddress) {
            "destination_incomplete"
        } else {
            "destination_ok"
        }
        val secondaryDocumentStatus = if (passenger.isMissingSecondaryDocument) {
            "visa_resident_card_incomplete"
        } else {
            "visa_resident_card_ok"
        }

        val personalDetailList = listOf(
            personalStatus,
            residenceStatus,
            primaryDocumentStatus,
            contactDetailStatus,
            destinationAddressStatus,
            secondaryDocumentStatus
        )

        // The result always has six entries in this fixed order, e.g.
        // "personal_details_ok;country_ok;passport_incomplete;contact_ok;destination_ok;visa_resident_card_ok".
        return personalDetailList.joinToString(";")
    }
}

/**
 * Returns the SHA-256 hex digest of [value].
 */
internal fun sha256Hex(value: String): String = value
    .toByteArray()
    .let { bytes -> MessageDigest.getInstance("SHA-256").digest(bytes) }
    .joinToString("") { "%02x".format(it) }

/**
 * Maps a single-letter cabin class code to its GTM string label.
 * Returns null for unrecognized codes.
 */
internal fun cabinClassName(cabinClass: String?): String? {
    // Lookup is case-sensitive: "F" and "P" both give "first", "J" and "C" "business", "Y" and "M"
    // "economy", while lowercase codes and null give null.
    return when (cabinClass) {
        "F" -> "first"
        "J" -> "business"
        "W" -> "premium"
        "Y" -> "economy"
        "M" -> "economy"
        "P" -> "first"
        "C" -> "business"
        else -> null
    }
}

/**
 * Converts an ISO datetime string to a yyyyMMdd date key.
 * Returns null when the string cannot be parsed.
 */
internal fun String.toDateKey(): String? = try {
    // ISO_DATE_TIME accepts an offset or zone suffix, but LocalDateTime drops it, so the key is
    // the local date as written. A date-only string has no time part and yields null.
    val dateTime = LocalDateTime.parse(this, DateTimeFormatter.ISO_DATE_TIME)
    dateTime.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
} catch (_: Exception) {
    null
}

/**
 * Derives the itinerary type label from the first connection of CheckinGroups,
 * lowercased with underscores replaced by spaces. Empty when unavailable.
 */
internal fun CheckinGroups?.itineraryTypeLabel(): String {
    val firstItineraryType = this?.connectionList
        ?.firstOrNull()
        ?.itineraryType
        ?.name
        ?.lowercase()
        .orEmpty()

    // Lowercasing happens first, so a name like A_B becomes "a b". A null receiver, an empty
    // connection list or a null type all end up as "".
    return firstItineraryType.replace("_", " ")
}

internal fun MutableMap<String, Any>.putLowerCaseParam(
    key: String,
    value: String?,
    includeIntegrationCopy: Boolean = false
) {
    // Null or empty values put nothing, so any entry already under key is kept. Locale.US keeps
    // the result independent of the device locale.
    if (value.isNotNullOrEmpty()) {
        val normalizedValue = value.lowercase(Locale.US)
        put(key, normalizedValue)
        if (includeIntegrationCopy) {
            // The copy always goes under the fixed key z_eventvalue, so the last flagged call on
            // this map wins.
            put("z_eventvalue", normalizedValue)
        }
    }
}
