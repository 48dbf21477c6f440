/*
 * Turns a check-in passenger's edited state into a PassengerInformationRequest that carries only
 * the section named by an ADCDocument value. createPassengerInformationRequest wraps one group
 * entry from buildSelectedForCheckinGroup. That function uses a separate when on the document for
 * each field. The when decides whether the field comes from personal data, the first primary or
 * secondary travel document, an address or contact tracing; otherwise the field is left null. The
 * document helpers turn one CheckinTravelDocument into a SupplementaryDocumentRequest and put it
 * in the supplementary or travel-document slot according to its document code. When an
 * accompanying adult id is given, the passenger's entry is nested as the infant of an entry for
 * that adult.
 */
package com.garneren.mobile.android.checkin_ui.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentCode
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinEmail
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPhoneNumber
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPostalAddress
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinTracingContact
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.AdvancePassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.ApiDocumentChoiceRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.RequiredSecondaryDocumentRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SelectedForCheckinGroupRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.SupplementaryDocumentRequest
import com.garneren.mobile.android.checkin_ui.model.ADCDocument
import com.garneren.mobile.android.checkin_ui.model.CheckinDocumentType
import com.garneren.mobile.android.checkin_ui.state.ADCPassenger
import com.garneren.mobile.android.checkin_ui.state.CheckinTravelDocument

/**
 * Builds a [PassengerInformationRequest] for [selectedPassenger] and the specified [documentToUpdate].
 *
 * @param selectedPassenger The passenger whose information is being sent.
 * @param accompanyingAdultId When not null, the passenger's request is nested in a request for this id.
 * @param documentToUpdate The specific document type to be updated (ADC document context).
 */
fun createPassengerInformationRequest(
    selectedPassenger: ADCPassenger,
    accompanyingAdultId: String?,
    documentToUpdate: ADCDocument
): PassengerInformationRequest {

    // The request holds exactly one group entry, and connection requests and terms and conditions
    // are left null.
    return PassengerInformationRequest(
        connectionRequests = null,
        selectedForCheckinGroup = listOf(
            buildSelectedForCheckinGroup(
                selectedPassenger,
                accompanyingAdultId,
                documentToUpdate
            )
        ),
        termsAndConditions = null
    )
}

/**
 * Builds the [SelectedForCheckinGroupRequest] with its [AdvancePassengerInformationRequest],
 * filling only the parts that belong to the given [document].
 */
private fun buildSelectedForCheckinGroup(
    passenger: ADCPassenger,
    accompanyingAdultId: String?,
    document: ADCDocument,
): SelectedForCheckinGroupRequest {
    // Each field below is filled only for the document values its own when lists. For example,
    // ADC_COUNTRY_OF_RESIDENCE fills addresses alone and leaves the nationality, document and
    // tracing fields null.
    val apiRequest = AdvancePassengerInformationRequest(
        nationalityCode = when (document) {
            ADCDocument.ADC_PERSONAL_DETAILS -> passenger.personalData?.nationality
            ADCDocument.ADC_ADD_PRIMARY_DOCUMENT,
            ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT -> {
                // Only the first primary document is read, so an empty list gives a null
                // nationality.
                passenger
                    .primaryTravelDocuments
                    .firstOrNull()
                    ?.nationalityCode
            }
            else -> null
        },
        apiDocuments = when (document) {
            // For ADC_UPDATE_PRIMARY_DOCUMENT, a non-visa document such as a passport becomes one
            // choice with its data in travelDocument. An empty primary list gives null.
            ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT -> passenger
                .primaryTravelDocuments
                .firstOrNull()
                ?.let { buildDocumentChoices(it) }
            // Updating a secondary document uses the same choice layout as the primary update,
            // built from the first secondary document.
            ADCDocument.ADC_UPDATE_SECONDARY_DOCUMENT -> {
                passenger
                    .secondaryTravelDocuments
                    .firstOrNull()
                    ?.let { buildDocumentChoices(it) }
            }
            else -> null
        },
        requiredPrimaryDocuments = when (document) {
            // Adding a primary document sends it directly as a SupplementaryDocumentRequest, with
            // no split between visa and travel document.
            ADCDocument.ADC_ADD_PRIMARY_DOCUMENT -> passenger
                .primaryTravelDocuments
                .firstOrNull()
                ?.let { selectedDoc ->
                    buildSupplementaryDocument(selectedDoc)
                }
            else -> null
        },
        requiredSecondaryDocuments = when (document) {
            // Adding a secondary document wraps it in a RequiredSecondaryDocumentRequest, and no
            // secondary document gives null.
            ADCDocument.ADC_ADD_SECONDARY_DOCUMENT -> {
                passenger
                    .secondaryTravelDocuments
                    .firstOrNull()
                    ?.let { selectedDoc ->
                        buildRequiredSecondaryDocuments(selectedDoc)
                    }
            }
            else -> null
        },
        addresses = when (document) {
            ADCDocument.ADC_COUNTRY_OF_RESIDENCE -> {
                // A missing residence code yields null for addresses rather than an empty list.
                if (passenger.countryOfResidenceCode != null) {
                    listOf(
                        CheckinPostalAddress(
                            country = CheckinPair(
                                code = passenger.countryOfResidenceCode
                            ),
                            postalAddressType = CheckinPair(
                                code = "RESIDENCY"
                            )
                        )
                    )
                } else {
                    null
                }
            }
            ADCDocument.ADC_DESTINATION_ADDRESS -> {
                // No destination address gives null. Country and state are wrapped in CheckinPair
                // only when their codes are present.
                passenger.destinationAddress?.let { destination ->
                    listOf(
                        CheckinPostalAddress(
                            city = destination.city,
                            postalCode = destination.postalCode,
                            streetAndHouseNumber = destination.streetAndHouseNumber,
                            country = destination.country?.code?.let { CheckinPair(code = it) },
                            stateOrProvince = destination.stateOrProvince?.code?.let {
                                CheckinPair(
                                    code = it
                                )
                            },
                            postalAddressType = CheckinPair(code = "DESTINATION")
                        )
                    )
                }
            }
            else -> null
        },
        tracingContact = when (document) {
            ADCDocument.ADC_CONTACT_TRACING -> {
                // The tracing contact is built even when contactTracing is null. In that case
                // email is null and phoneList still holds one entry whose sequence number and
                // number are both null.
                CheckinTracingContact(
                    email = passenger.contactTracing?.email?.emailAddress?.let {
                        CheckinEmail(address = it)
                    },
                    phoneList = listOf(
                        CheckinPhoneNumber(
                            sequenceNumber = passenger.contactTracing?.phone?.sequenceNumber,
                            number = passenger.contactTracing?.phone?.number
                        )
                    )
                )
            }
            else -> null
        }
    )

    val passengerInfo = SelectedForCheckinGroupRequest(
        id = passenger.id,
        infant = null,
        advancePassengerInformation = apiRequest,
        genderCode = when (document) {
            // Gender comes from the same source as nationality above: personal data, or the first
            // primary document for add and update.
            ADCDocument.ADC_PERSONAL_DETAILS -> passenger.personalData?.genderCode
            ADCDocument.ADC_ADD_PRIMARY_DOCUMENT,
            ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT -> {
                passenger
                    .primaryTravelDocuments
                    .firstOrNull()
                    ?.genderCode
            }
            else -> null
        },
        dateOfBirth = when (document) {
            // Date of birth follows the same choice, so a primary-document update sends the date
            // printed on that document.
            ADCDocument.ADC_PERSONAL_DETAILS -> passenger.personalData?.dateOfBirth
            ADCDocument.ADC_ADD_PRIMARY_DOCUMENT,
            ADCDocument.ADC_UPDATE_PRIMARY_DOCUMENT -> {
                passenger
                    .primaryTravelDocuments
                    .firstOrNull()
                    ?.dateOfBirth
            }
            else -> null
        }
    )


    // With an adult id, the adult's entry carries no data of its own. The passenger's whole entry,
    // including its advance passenger information, sits in infant.
    return if (accompanyingAdultId != null) {
        SelectedForCheckinGroupRequest(
            id = accompanyingAdultId,
            infant = passengerInfo,
            advancePassengerInformation = null,
            dateOfBirth = null,
            genderCode = null
        )
    } else {
        passengerInfo
    }
}

/**
 *
 * Helper to generate [ApiDocumentChoiceRequest]
 *
 * A visa goes into the supplementary document, any other document into the resident permit document.
 *
 * */
private fun buildDocumentChoices(document: CheckinTravelDocument): List<ApiDocumentChoiceRequest> {
    return listOf(
        ApiDocumentChoiceRequest(
            supplementaryDocument = if (document.documentType.code == CheckinDocumentCode.VISA) {
                buildSupplementaryDocument(document)
            } else {
                null
            },
            travelDocument = if (document.documentType.code != CheckinDocumentCode.VISA) {
                buildSupplementaryDocument(document)
            } else {
                null
            }
        )
    )
}

/**
 *
 * Helper to generate [RequiredSecondaryDocumentRequest]
 *
 * */
private fun buildRequiredSecondaryDocuments(document: CheckinTravelDocument): List<RequiredSecondaryDocumentRequest> {
    return listOf(
        RequiredSecondaryDocumentRequest(
            apiDocumentChoices = listOf(
                ApiDocumentChoiceRequest(
                    supplementaryDocument = if (document.documentType.code == CheckinDocumentCode.VISA) {
                        buildSupplementaryDocument(document)
                    } else {
                        null
                    },
                    travelDocument = if (document.documentType.code == CheckinDocumentCode.PERMANENT_RESIDENT_CARD) {
                        buildSupplementaryDocument(document)
                    } else {
                        null
                    }
                )
            ),
            applicableForCountry = document.applicableForCountry?.code,
            mandatory = null
        )
    )
}

/**
 *
 * Helper to generate [SupplementaryDocumentRequest]
 *
 * */
private fun buildSupplementaryDocument(document: CheckinTravelDocument): SupplementaryDocumentRequest {
    // Given names and surname come from the document's first and last names, and
    // applicableForCountry is reduced to its code.
    return SupplementaryDocumentRequest(
        countryOfIssue = document.countryOfIssue,
        applicableForCountry = document.applicableForCountry?.code,
        expiryDate = document.expiryDate,
        givenNames = document.firstName,
        number = document.documentNumber,
        sourceOfDataType = document.sourceOfDataType,
        surname = document.lastName,
        typeCode = document.documentType.code?.let {
            // A null document code leaves typeCode null. Otherwise the code is passed through
            // CheckinDocumentType.fromDocumentCode and the resulting code is sent.
            CheckinDocumentType.fromDocumentCode(it).code
        }
    )
}
