package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.PassengerDeliveryDocument
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.AddressRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentFormatRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.CheckinDocumentsRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.DeliveryAddressRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.boardingpass.request.SelectedRequestDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.request.CheckinDocumentToBeSentRequestDto
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import java.util.Locale

/**
 * Returns true if at least one of the delivery options' delivery documents has boarding pass type
 * equal to Electronic Boarding Pass (EBP)
 *
 * @return true if delivery options have electronic boarding pass type
 */
internal fun DeliveryOptions.hasEbpDelivery() = passengerDeliveryDocumentList.any {
    it.boardingPassDeliveryTypes.contains(CheckinDeliveryType.EBP)
}

/**
 * Returns true if at least one of the delivery options' delivery documents has train boarding pass
 * type equal to Electronic Boarding Pass (EBP)
 *
 * @return true if delivery options have electronic train boarding pass type
 */
internal fun DeliveryOptions.hasEbpTrainDelivery() = passengerDeliveryDocumentList.any {
    // Train entries wrap their delivery type, so they are mapped to checkinDeliveryType before the
    // check.
    it.trainBoardingPassDeliveryTypes.map { it.checkinDeliveryType }.contains(CheckinDeliveryType.EBP)
}

/**
 * Returns true if at least one of the delivery options' delivery documents has document format equal to
 * Portable Document Format (PDF)
 *
 * @return true if delivery options list has a Portable Document Format (PDF) boarding pass format
 */
internal fun DeliveryOptions.hasPdfDelivery() = passengerDeliveryDocumentList.any {
    it.boardingPassDeliveryTypes.contains(CheckinDeliveryType.PDF)
}

/**
 * Returns true if at least one of the delivery options' delivery documents has confirmation document format
 * equal to Portable Document Format (PDF)
 *
 * @return true if delivery options list has a Portable Document Format (PDF) confirmation document format
 */
internal fun DeliveryOptions.hasPdfAlternateDelivery() = passengerDeliveryDocumentList.any {
    it.confirmationDeliveryTypes.contains(CheckinDeliveryType.PDF)
}

/**
 * Returns true if at least one of the delivery options' delivery documents has train document format equal to
 * Portable Document Format (PDF)
 *
 * @return true if delivery options list has a Portable Document Format (PDF) train boarding pass format
 */
internal fun DeliveryOptions.hasPdfTrainDelivery() = passengerDeliveryDocumentList.any {
    it.trainBoardingPassDeliveryTypes.map { it.checkinDeliveryType }.contains(CheckinDeliveryType.PDF)
}

/**
 * Returns true if at least one of the delivery options' delivery documents has boarding pass type
 * equal to RAW Electronic Boarding Pass (EBP)
 *
 * @return true if delivery options has Electronic Boarding Pass EBP raw data type
 */
internal fun DeliveryOptions.hasRawDataEbpDelivery() = passengerDeliveryDocumentList.any {
    // RAW_DATA_EBP is a separate type, so hasEbpDelivery does not count it.
    it.boardingPassDeliveryTypes.contains(CheckinDeliveryType.RAW_DATA_EBP)
}

/**
 * Map delivery options boarding passes errors to passenger names.
 *
 * Note: errors carry passenger indices in their description. In order to map these errors,
 * we use these indices to find the passenger (or infant) in the given passenger list.
 *
 * @param passengerList list of passengers returned by the API (passengers with all checkable sections)
 * @return errors associated to a list of passenger names
 */
internal fun DeliveryOptions.mapErrorsToPassengerNames(passengerList: List<CheckinPassenger>): List<Pair<List<String>, CheckinApiError>> {
    // Errors with a null or empty description are dropped, and every other error yields exactly
    // one pair. An index outside passengerList, or a passenger without an infant, becomes an empty
    // string rather than being skipped, so there is one name per index. Locale.ROOT keeps the
    // upper-casing independent of the device locale.
    return errorList.filter { it.description.isNotNullOrEmpty() }.map { checkinApiError ->
        // Retrieve index of passengers where we need to display the error
        // we want to find all passengers indices (civility and surname) but not those for infants
        val checkinGroupsIndexWithCheckinError = checkinApiError.getSelectedCheckinGroupIndices("]")

        // we need to retrieve infant indices where we need to display this error
        val checkinGroupsIndexWithCheckinErrorInfant = checkinApiError.getSelectedCheckinGroupIndices("].infant")

        // Retrieve passenger names thanks to indices
        val checkinGroupsIndexNames: List<String> = checkinGroupsIndexWithCheckinError.map { index ->
            passengerList.getOrNull(index)?.buildFullName()?.uppercase(Locale.ROOT) ?: ""
        }

        // Retrieve passenger infant names thanks to indices
        val checkinGroupsIndexNamesInfant: List<String> = checkinGroupsIndexWithCheckinErrorInfant.map { index ->
            passengerList.getOrNull(index)?.infant?.buildFullName()?.uppercase(Locale.ROOT) ?: ""
        }

        // Set contact names with errors contained in checkinApiError
        Pair(checkinGroupsIndexNames + checkinGroupsIndexNamesInfant, checkinApiError)
    }
}

/**
 * Check if the departure station code list belonging to a document contains the given IATA origin code
 *
 * @param originIataCode IATA origin code
 * @return true if delivery options have document departure station code contains origin IATA code
 */
internal fun DeliveryOptions.hasOriginIataCodeInDocuments(originIataCode: String): Boolean {
    // Codes are only searched when some document offers PDF boarding passes, so the result is
    // false without PDF even if a station code matches.
    if (hasPdfDelivery()) {
        // The sequence is flattened lazily, so the scan stops at the first matching code.
        for (it in passengerDeliveryDocumentList.asSequence().flatMap { getDocumentCodes(it) }) {
            // String.contains is a substring test, not equality, so a code that merely contains
            // originIataCode also counts.
            if(it.contains(originIataCode)) return true
        }
    }
    return false
}

/**
 * Retrieve document code for a given document delivery
 *
 * @param it document delivery containing document departure code list
 * @return document departure code list for a given document delivery
 */
private fun getDocumentCodes(it: PassengerDeliveryDocument): List<String> =
    it.departureStationCodeList

/**
 * Builds the request to send the PDF documents of the given type to the given e-mail address.
 */
internal fun DeliveryOptions.toDocumentToBeSentRequest(emailAddress: String, documentType: ConfirmationDocumentType): CheckinDocumentToBeSentRequestDto {

    val boardingPassDocumentRequest =
        when (documentType) {
            // BOARDING_PASS and TRAIN_BOARDING_DOCUMENT yield the same flight and train entries,
            // and only CONFIRMATION_DOCUMENT switches to confirmation entries.
            ConfirmationDocumentType.BOARDING_PASS, ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> {
                // PDF is requested for every passenger with any boarding pass type, even when PDF
                // is not among the offered types.
                passengerDeliveryDocumentList.filter { it.boardingPassDeliveryTypes.isNotEmpty() }.map {
                    // The format goes into the first, positional constructor slot, unlike the
                    // named train and confirmation slots below.
                    CheckinDocumentRequestDto(
                        CheckinDocumentFormatRequestDto(
                            passengerId = it.passengerId,
                            listOf(SelectedRequestDto(CheckinDeliveryType.PDF.code))
                        )
                    )
                }
            }
            else -> listOf()
        }

    val trainBoardingPassDocumentRequest =
        when (documentType) {
            ConfirmationDocumentType.BOARDING_PASS, ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> {
                // This is filtered separately, so a passenger with both flight and train types
                // gets two entries.
                passengerDeliveryDocumentList.filter { it.trainBoardingPassDeliveryTypes.isNotEmpty() }.map {
                    CheckinDocumentRequestDto(
                        trainBoardingPass = CheckinDocumentFormatRequestDto(
                            passengerId = it.passengerId,
                            listOf(SelectedRequestDto(CheckinDeliveryType.PDF.code))
                        )
                    )
                }
            }
            else -> listOf()
        }

    val confirmationDocument =
        when (documentType) {
            ConfirmationDocumentType.CONFIRMATION_DOCUMENT -> {
                // Passengers with no confirmation delivery type are left out.
                passengerDeliveryDocumentList.filter { it.confirmationDeliveryTypes.isNotEmpty() }.map {
                    CheckinDocumentRequestDto(
                        checkinConfirmation = CheckinDocumentFormatRequestDto(
                            passengerId = it.passengerId,
                            listOf(SelectedRequestDto(CheckinDeliveryType.PDF.code))
                        )
                    )
                }
            }
            else -> listOf()
        }

    // All documents share one e-mail delivery entry, ordered flight, train, confirmation. If no
    // passenger qualifies, the documents list is empty but the request is still built.
    return CheckinDocumentToBeSentRequestDto(
        listOf(
            CheckinDocumentsRequestDto(
                deliveryAddress = DeliveryAddressRequestDto(
                    type = "EMAIL",
                    listOf(AddressRequestDto(emailAddress))
                ),
                checkinDocumentList = boardingPassDocumentRequest + trainBoardingPassDocumentRequest + confirmationDocument
            )
        )
    )
}

/**
 * True when at least one passenger's documents can be sent as a check-in confirmation.
 */
fun DeliveryOptions.isConfirmationAvailable(): Boolean = passengerDeliveryDocumentList.any {
    it.confirmationDeliveryTypes.isNotEmpty()
}
