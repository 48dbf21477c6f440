/*
 * Converts between the passenger clearance transport DTOs and the public model types. For
 * responses, mapToPassengerClearances builds one ClearancePassenger per clearance entry through
 * mapToPassenger, which uses mapToDocument, mapToAttribute, mapToClearanceStatus and
 * mapToClearancesOption; mapErrors converts the top-level errors. mapToSendDocumentsDto goes the
 * other way and wraps one outgoing SendDocument as a request body. The functions keep no state and
 * build new objects on each call.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.factory

import com.garneren.mobile.android.passengerclearance.api.internal.model.AttributeDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.ClearanceStatusDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.DocumentDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.ErrorDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerClearanceDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerClearancesOptionDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerClearancesResultDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.PassengerDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.SendDocumentDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.SendDocumentsDto
import com.garneren.mobile.android.passengerclearance.api.internal.model.SendFieldDto
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceMessage
import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.passengerclearance.api.model.ClearancesOption
import com.garneren.mobile.android.passengerclearance.api.model.PassengersClearances
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.passengerclearance.api.model.SeverityLevel

/**
 * Maps every ErrorDto one to one and keeps the list order, unlike getMessages, which filters; only
 * severityLevel is transformed.
 */
internal fun List<ErrorDto>.mapErrors(): List<ClearanceError> {
    return mutableListOf<ClearanceError>().apply {
        for (errorDto in this@mapErrors) {
            add(
                ClearanceError(
                    code = errorDto.code,
                    name = errorDto.name,
                    description = errorDto.description,
                    documentIds = errorDto.documentIds,
                    severityLevel = errorDto.severityLevel?.uppercase()?.let {
                        // The severity text is uppercased before lookup, so a lowercase value
                        // still matches an uppercase constant name. Text that matches no
                        // SeverityLevel constant makes valueOf throw IllegalArgumentException,
                        // which ends the whole mapping. A null severity stays null.
                        SeverityLevel.valueOf(it)
                    },
                    passengerReferenceId = errorDto.passengerReferenceId
                )
            )
        }
    }
}

private fun mapToAttribute(attributeDto: AttributeDto): ClearanceField {
    // Only the first rule is read and any further rules are ignored; with no rules, the length and
    // format limits are null.
    val fieldRule = attributeDto.rules?.firstOrNull()
    // isMandatory is true only when the first rule's cardinality says mandatory is true; a missing
    // rule, a missing cardinality or a null flag all give false.
    return ClearanceField(
        dataType = attributeDto.datatype.orEmpty(),
        code = attributeDto.code.orEmpty(),
        name = attributeDto.name.orEmpty(),
        minLength = fieldRule?.attributeRuleLength?.minLength,
        maxLength = fieldRule?.attributeRuleLength?.maxLength,
        isMandatory = fieldRule?.attributeRuleCardinality?.mandatory == true,
        format = fieldRule?.attributeRuleFormat?.format,
        value = attributeDto.value,
        displayType = attributeDto.displayType,
    )
}

private fun mapToClearanceStatus(clearanceStatusDto: ClearanceStatusDto): ClearanceStatusEnum {
    // The comparison ignores case, so "travel_ready" also counts; a null status or any other text
    // gives NOT_TRAVEL_READY.
    return if (clearanceStatusDto.status?.equals(TRAVEL_READY, ignoreCase = true) == true) {
        ClearanceStatusEnum.TRAVEL_READY
    } else {
        ClearanceStatusEnum.NOT_TRAVEL_READY
    }
}

private fun mapToClearancesOption(passengerClearancesOptionDto: PassengerClearancesOptionDto): ClearancesOption {
    // Null passenger id lists become empty lists, while code, name, data type and value are copied
    // unchanged.
    return ClearancesOption(
        code = passengerClearancesOptionDto.code,
        dataType = passengerClearancesOptionDto.dataType,
        name = passengerClearancesOptionDto.name,
        passengerIds = passengerClearancesOptionDto.passengerIds ?: listOf(),
        passengerReferenceIds = passengerClearancesOptionDto.passengerReferenceIds ?: listOf(),
        value = passengerClearancesOptionDto.value
    )
}

/**
 * The add, update and delete links are the href of the matching link object and stay null when
 * that link is absent. Text fields default to empty strings, and a null attribute list gives no
 * fields.
 */
private fun mapToDocument(documentDto: DocumentDto): ClearanceDocument {
    return ClearanceDocument(
        id = documentDto.id.orEmpty(),
        number = documentDto.number.orEmpty(),
        addLink = documentDto.add?.href,
        updateLink = documentDto.update?.href,
        deleteLink = documentDto.delete?.href,
        documentTypeName = documentDto.documentType?.name.orEmpty(),
        documentTypeCode = documentDto.documentType?.code.orEmpty(),
        fields = documentDto.attributes?.map { mapToAttribute(it) }.orEmpty(),
        scanEnabled = documentDto.scanEnabled,
        scanOnly = documentDto.scanOnly
    )
}

/**
 * Each document list is mapped on its own, so a DTO that appears in two lists produces two
 * separate ClearanceDocument objects.
 */
private fun mapToPassenger(
    passengerDocumentsDto: PassengerDto,
    requiredDocumentsDto: List<DocumentDto>,
    presentDocumentsDto: List<DocumentDto>,
    optionalDocumentsDto: List<DocumentDto>,
    profileDocumentsDto: List<DocumentDto>,
    mappedMessages: List<ClearanceMessage>,
    clearanceStatusDto: ClearanceStatusDto?,
    passengerClearancesOptionDto: List<PassengerClearancesOptionDto>
): ClearancePassenger {
    // clearanceStatus stays null when the DTO has none; NOT_TRAVEL_READY applies only when a
    // status object exists but its text differs.
    return ClearancePassenger(
        id = passengerDocumentsDto.id,
        checkinId = passengerDocumentsDto.passengerCheckInId,
        passengerReferenceId = passengerDocumentsDto.passengerReferenceId,
        firstName = passengerDocumentsDto.firstName.orEmpty(),
        lastName = passengerDocumentsDto.lastName.orEmpty(),
        requiredDocuments = requiredDocumentsDto.map { mapToDocument(it) },
        presentDocuments = presentDocumentsDto.map { mapToDocument(it) },
        optionalDocuments = optionalDocumentsDto.map { mapToDocument(it) },
        profileDocuments = profileDocumentsDto.map { mapToDocument(it) },
        messages = mappedMessages,
        clearanceStatus = clearanceStatusDto?.let { mapToClearanceStatus(it) },
        options = passengerClearancesOptionDto.map { mapToClearancesOption(it) }
    )
}

internal fun PassengerClearancesResultDto.mapToPassengerClearances(
    mappedMessages: List<ClearanceMessage>
): PassengersClearances {
    // errors stays null when the response has no error list, whereas passengers falls back to an
    // empty list.
    return PassengersClearances(
        passengers = passengerClearances?.mapNotNull { passengerClearance ->
            val passengerDto = passengerClearance.passenger
            // mapNotNull drops entries that have no passenger object, so the result can hold fewer
            // passengers than the response has entries.
            passengerDto?.let {
                // Each passenger gets only the messages whose passengerReferenceId equals its own,
                // so messages with a null reference id go to passengers whose reference id is also
                // null. The response-level options are passed unfiltered, so every passenger gets
                // the same options.
                mapToPassenger(
                    passengerDocumentsDto = passengerDto,
                    requiredDocumentsDto = passengerClearance.requiredDocuments.orEmpty(),
                    presentDocumentsDto = passengerClearance.presentDocuments.orEmpty(),
                    optionalDocumentsDto = passengerClearance.optionalDocuments.orEmpty(),
                    profileDocumentsDto = passengerClearance.profileDocuments.orEmpty(),
                    mappedMessages = mappedMessages.filter { message ->
                        message.passengerReferenceId == passengerDto?.passengerReferenceId
                    },
                    clearanceStatusDto = passengerClearance.clearanceStatus,
                    passengerClearancesOptionDto = this.options.orEmpty()
                )
            }
        }.orEmpty(),
        errors = errors?.mapErrors()
    )
}

internal fun SendDocument.mapToSendDocumentsDto(): SendDocumentsDto {
    // The result always holds a single-entry documents list. Country of issue, document type,
    // gender, nationality and country of residence are wrapped in SendFieldDto, and a null value
    // stays null instead of being wrapped. The other values are copied directly, with swiped sent
    // as swipeIndicator.
    return SendDocumentsDto(
        documents = listOf(
            SendDocumentDto(
                number = this.number,
                countryOfIssue = this.countryOfIssue?.let { SendFieldDto(it) },
                expiryDate = this.expiryDate,
                documentType = this.documentType?.let { SendFieldDto(it) },
                surname = this.surname,
                givenNames = this.givenNames,
                gender = this.gender?.let { SendFieldDto(it) },
                dateOfBirth = this.dateOfBirth,
                nationality = this.nationality?.let { SendFieldDto(it) },
                countryOfResidence = this.countryOfResidence?.let { SendFieldDto(it) },
                addressDetails = this.addressDetails,
                city = this.city,
                stateOrProvince = this.stateOrProvince,
                zipCode = this.zipCode,
                primaryPhoneNumber = this.primaryPhoneNumber,
                email = this.email,
                saveToProfile = this.saveToProfile,
                swipeIndicator = this.swiped
            )
        ),
        options = this.option?.let {
            // A selected option becomes a one-element list that carries only code, passenger ids
            // and value; without an option, the options field is null.
            listOf(
                PassengerClearancesOptionDto(
                    code = it.code,
                    passengerIds = it.passengerIds,
                    value = it.value,
                )
            )
        },
    )
}

/**
 * This is the only status text that yields ClearanceStatusEnum.TRAVEL_READY.
 */
private const val TRAVEL_READY = "TRAVEL_READY"
