/*
 * Extension functions for passenger clearance data: they derive a passenger's status indicator,
 * check a document's field values, and convert between profile travel documents, checklist
 * documents and send requests. Conversions always build new objects from the receiver's properties
 * instead of changing the receiver. Document type codes are translated between TravelDocType and
 * CheckListDocumentType in both directions, and any code without a mapping becomes an empty
 * string. Field lookups go through fromFieldName and findFieldValue, so a field is matched by its
 * code rather than its position.
 */
package com.tornetec.android.totoro.clearance.util

import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceMessage
import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceStatusEnum
import com.garneren.mobile.android.passengerclearance.api.model.ClearancesOption
import com.garneren.mobile.android.passengerclearance.api.model.SendDocument
import com.garneren.mobile.android.passengerclearance.api.model.SeverityLevel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.scanui.model.DocumentData
import com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments.TravelDocument
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.ClearanceStatusIndicator
import com.tornetec.android.totoro.clearance.model.findFieldValue
import com.tornetec.android.totoro.clearance.model.fromFieldName

/**
 * A TRAVEL_READY status yields VALID even when errors or required documents are present. Otherwise
 * the result is ERROR if there is any ERROR or WARNING entry, any required document, or a
 * NOT_TRAVEL_READY status. For example, a passenger with one WARNING and no required documents is
 * ERROR, while one whose errors all have other severity levels is VALID.
 */
fun ClearancePassenger.toStatusIndicator(): ClearanceStatusIndicator {
    if (this.clearanceStatus == ClearanceStatusEnum.TRAVEL_READY) {
        return ClearanceStatusIndicator.VALID
    }
    // A null errors list is treated as empty, so on its own it never causes ERROR.
    val errorsToDisplay =
        errors
            ?.filter { clearanceError -> listOf(SeverityLevel.ERROR, SeverityLevel.WARNING).contains(clearanceError.severityLevel) }
            .orEmpty()

    return if (errorsToDisplay.isNotEmpty() || requiredDocuments.isNotEmpty() || clearanceStatus == ClearanceStatusEnum.NOT_TRAVEL_READY) {
        ClearanceStatusIndicator.ERROR
    } else {
        ClearanceStatusIndicator.VALID
    }
}

/**
 * The result is true only if every checklist field has a non-empty matching property on this
 * document, and an empty list gives true. Unknown codes always pass. Address, contact, residence
 * and flag field types always count as unfilled, so any one of them in the list makes the result
 * false.
 */
fun TravelDocument.areFieldsFilled(fields: List<ClearanceField>) =
    fields.all { checklistField ->
        when (checklistField.code.fromFieldName()) {
            ClearanceFieldType.FirstNames -> givenNames.isNotNullOrEmpty()
            ClearanceFieldType.LastName -> surname.isNotNullOrEmpty()
            ClearanceFieldType.Gender -> genderCode.isNotNullOrEmpty()
            ClearanceFieldType.Unknown -> true
            ClearanceFieldType.DateOfBirth -> dateOfBirth.isNotNullOrEmpty()
            ClearanceFieldType.DocumentNumber -> number.isNotNullOrEmpty()
            ClearanceFieldType.ExpiryDate -> expiryDate.isNotNullOrEmpty()
            ClearanceFieldType.IssuingCountry -> countryOfIssueCode.isNotNullOrEmpty()
            ClearanceFieldType.Nationality -> nationalityCode.isNotNullOrEmpty()
            ClearanceFieldType.CountryOfResidence -> false
            ClearanceFieldType.HouseNumber -> false
            ClearanceFieldType.City -> false
            ClearanceFieldType.State -> false
            ClearanceFieldType.PostalCode -> false
            ClearanceFieldType.PrimaryPhoneNumber -> false
            ClearanceFieldType.Email -> false
            ClearanceFieldType.SaveToProfile -> false
            ClearanceFieldType.SwipeIndicator -> false
            ClearanceFieldType.SaveDestAddressToOtherPax -> false
        }
    }

/**
 * Non-mandatory and Unknown fields always pass, and a document with no fields is valid. Mandatory
 * dates are checked only for presence. Other mandatory fields must be non-empty and, when a format
 * is set, fully match it as a regex. For example, the value "AB12" fails the format "[A-Z]+"
 * because Regex.matches needs the whole string to match.
 */
fun ClearanceDocument.areMandatoryFieldsValid(): Boolean =
    this.fields.all { clearanceField ->
        when (clearanceField.code.fromFieldName()) {
            ClearanceFieldType.ExpiryDate, ClearanceFieldType.DateOfBirth -> {
                if (clearanceField.isMandatory) {
                    clearanceField.value.isNotNullOrEmpty()
                } else {
                    true
                }
            }
            ClearanceFieldType.Unknown -> true
            else -> {
                if (clearanceField.isMandatory) {
                    // A null or empty value fails here, before the regex runs, so the format is
                    // only tried on real text.
                    if (!clearanceField.value.isNotNullOrEmpty()) {
                        false
                    } else {
                        (clearanceField.format?.let { format -> clearanceField.value?.let { format.toRegex().matches(it) } } ?: true)
                    }
                } else {
                    true
                }
            }
        }
    }

/**
 * Only names, type, number, expiry date and issuing country are compared; gender, birth date and
 * nationality are ignored. With a null argument every right-hand side is null, so the result is
 * true only when all six of this document's values are null.
 */
fun TravelDocument.isSameDocument(document: TravelDocument?): Boolean =
    givenNames == document?.givenNames &&
        surname == document?.surname &&
        typeCode == document?.typeCode &&
        number == document?.number &&
        expiryDate == document?.expiryDate &&
        countryOfIssueCode == document?.countryOfIssueCode

/**
 * Each field's value is replaced with data from the scan, and the field's other attributes are
 * kept. Types without a mapping fall to the else branch and get null, so a scan clears values such
 * as address or email. Dates are written with the Exchange format, and a missing scanned date also
 * gives null.
 */
fun ClearanceDocument.withScanData(
    appDateFormatter: AppDateFormatter,
    scanData: DocumentData
): ClearanceDocument {
    val updatedFields =
        this.fields.map { field ->
            val value =
                when (field.code.fromFieldName()) {
                    ClearanceFieldType.ExpiryDate -> {
                        scanData.dateOfExpiry?.let { date ->
                            appDateFormatter.formatLocalDate(date, AppDateFormatType.Exchange)
                        }
                    }

                    ClearanceFieldType.DateOfBirth -> {
                        scanData.dateOfBirth?.let { date ->
                            appDateFormatter.formatLocalDate(date, AppDateFormatType.Exchange)
                        }
                    }

                    ClearanceFieldType.IssuingCountry -> scanData.issuingCountryIso2

                    ClearanceFieldType.DocumentNumber -> scanData.number

                    ClearanceFieldType.Nationality -> scanData.nationalityIso2

                    ClearanceFieldType.Gender -> scanData.gender

                    ClearanceFieldType.LastName -> scanData.surname

                    ClearanceFieldType.FirstNames -> scanData.givenNames

                    // This yields "true" when any field in the document has the SwipeIndicator
                    // field name, which marks the data as coming from a scan.
                    ClearanceFieldType.SwipeIndicator ->
                        if (this.fields.any { it.code == ClearanceFieldType.SwipeIndicator.fieldName }) {
                            "true"
                        } else {
                            null
                        }

                    // The first SaveToProfile field's existing value is carried over, so the
                    // user's save choice is not lost when scanning.
                    ClearanceFieldType.SaveToProfile -> {
                        this.fields.firstOrNull { f -> f.code == ClearanceFieldType.SaveToProfile.fieldName }?.value
                    }

                    else -> null
                }

            ClearanceField(
                dataType = field.dataType,
                code = field.code,
                name = field.name,
                minLength = field.minLength,
                maxLength = field.maxLength,
                isMandatory = field.isMandatory,
                format = field.format,
                value = value,
                displayType = field.displayType
            )
        }

    // Only the fields change; the id, links, type and scan flags are copied unchanged.
    return ClearanceDocument(
        id = id,
        number = number,
        addLink = addLink,
        updateLink = updateLink,
        deleteLink = deleteLink,
        documentTypeName = documentTypeName,
        documentTypeCode = documentTypeCode,
        fields = updatedFields,
        scanEnabled = scanEnabled,
        scanOnly = scanOnly
    )
}

/**
 * Every field whose code maps to the given type is updated, so duplicate codes all receive the
 * value. For example, calling it with Email and null on fields Email "x" and City null gives an
 * Email of null shown as DISPLAYED, and a City of "".
 */
fun ClearanceDocument.withFieldValue(
    field: ClearanceFieldType,
    value: String?
): ClearanceDocument {
    val newFields =
        this
            .fields
            .map {
                val fieldType = it.code.fromFieldName()
                // The target field gets the given value, even null, and is forced to "DISPLAYED".
                // Every other field keeps its own value, with null turned into an empty string.
                ClearanceField(
                    dataType = it.dataType,
                    code = it.code,
                    name = it.name,
                    minLength = it.minLength,
                    maxLength = it.maxLength,
                    isMandatory = it.isMandatory,
                    format = it.format,
                    value = if (field == fieldType) value else it.value ?: "",
                    displayType = if (field == fieldType) "DISPLAYED" else it.displayType
                )
            }
    return ClearanceDocument(
        id = id,
        number = number,
        addLink = addLink,
        updateLink = updateLink,
        deleteLink = deleteLink,
        documentTypeName = documentTypeName,
        documentTypeCode = documentTypeCode,
        fields = newFields,
        scanEnabled = scanEnabled,
        scanOnly = scanOnly
    )
}

/**
 * The severity text is uppercased before the enum lookup, so "warning" maps to WARNING. Text
 * matching no SeverityLevel name makes valueOf throw IllegalArgumentException. The documentsId
 * property is passed on as documentIds.
 */
fun ClearanceMessage.toClearanceError(): ClearanceError =
    ClearanceError(
        code = code,
        name = name,
        description = description,
        documentIds = documentsId,
        severityLevel = severityLevel.uppercase().run { SeverityLevel.valueOf(this) },
        passengerReferenceId = passengerReferenceId
    )

/**
 * Visa, passport, ID card and resident card codes are mapped to their checklist codes, and any
 * other type is sent as an empty type. The swiped flag is taken from isSourceOfDataCodeType.
 */
fun TravelDocument.toSendDocument(): SendDocument {
    val type = when (typeCode) {
        TravelDocType.VISA.code -> {
            CheckListDocumentType.VISA.code
        }
        TravelDocType.PASSPORT.code -> {
            CheckListDocumentType.PASSPORT.code
        }
        TravelDocType.ID_CARD.code -> {
            CheckListDocumentType.IDENTITY_CARD.code
        }
        TravelDocType.RESIDENT_CARD.code -> {
            CheckListDocumentType.PR.code
        }
        else -> ""
    }

    // The arguments are positional, so their order must follow SendDocument's parameter order.
    return SendDocument(
        number, countryOfIssueCode, expiryDate, type, surname, givenNames,
        genderCode, dateOfBirth, nationalityCode, swiped = isSourceOfDataCodeType
    )
}

/**
 * Converts this ClearanceDocument into a SendDocument request carrying the given option.
 */
fun ClearanceDocument.toSendDocumentWithOption(clearancesOption: ClearancesOption? = null): SendDocument {
    // Recognised checklist codes pass through unchanged, and any other code, including null,
    // becomes "".
    val type = when (documentTypeCode) {
        CheckListDocumentType.PASSPORT.code -> {
            CheckListDocumentType.PASSPORT.code
        }

        CheckListDocumentType.IDENTITY_CARD.code -> {
            CheckListDocumentType.IDENTITY_CARD.code
        }

        CheckListDocumentType.VISA.code -> {
            CheckListDocumentType.VISA.code
        }

        CheckListDocumentType.PR.code -> {
            CheckListDocumentType.PR.code
        }

        CheckListDocumentType.COUNTRY_OF_RESIDENCE.code -> {
            CheckListDocumentType.COUNTRY_OF_RESIDENCE.code
        }

        CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code -> {
            CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code
        }

        CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code -> {
            CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code
        }

        CheckListDocumentType.REDRESS.code -> {
            CheckListDocumentType.REDRESS.code
        }

        CheckListDocumentType.DESTINATION_ADDRESS.code -> {
            CheckListDocumentType.DESTINATION_ADDRESS.code
        }

        CheckListDocumentType.CONTACT_TRACING.code -> {
            CheckListDocumentType.CONTACT_TRACING.code
        }

        else -> ""
    }

    // Each value is looked up by field type in this document's fields. The swipe flag stays null
    // when there is no value, becomes true for "true" in any letter case, and becomes false for
    // any other text.
    return SendDocument(
        fields.findFieldValue(ClearanceFieldType.DocumentNumber), fields.findFieldValue(ClearanceFieldType.IssuingCountry),
        fields.findFieldValue(ClearanceFieldType.ExpiryDate), type,
        fields.findFieldValue(ClearanceFieldType.LastName),
        fields.findFieldValue(ClearanceFieldType.FirstNames),
        fields.findFieldValue(ClearanceFieldType.Gender), fields.findFieldValue(ClearanceFieldType.DateOfBirth),
        fields.findFieldValue(ClearanceFieldType.Nationality),
        fields.findFieldValue(ClearanceFieldType.CountryOfResidence),
        fields.findFieldValue(ClearanceFieldType.HouseNumber),
        fields.findFieldValue(ClearanceFieldType.City), fields.findFieldValue(ClearanceFieldType.State),
        fields.findFieldValue(ClearanceFieldType.PostalCode),
        fields.findFieldValue(ClearanceFieldType.PrimaryPhoneNumber),
        fields.findFieldValue(ClearanceFieldType.Email),
        swiped = fields.findFieldValue(ClearanceFieldType.SwipeIndicator)?.toBoolean(),
        option = clearancesOption
    )
}

/**
 * This reverses the type mapping used by toSendDocument for the four profile types only.
 * Checklist-only types such as COUNTRY_OF_RESIDENCE or REDRESS get an empty type code. A null
 * swiped value is stored as false.
 */
fun SendDocument.toTravelDocument(): TravelDocument {
    val type = when (documentType) {
        CheckListDocumentType.VISA.code -> {
            TravelDocType.VISA.code
        }
        CheckListDocumentType.PASSPORT.code -> {
            TravelDocType.PASSPORT.code
        }
        CheckListDocumentType.IDENTITY_CARD.code -> {
            TravelDocType.ID_CARD.code
        }
        CheckListDocumentType.PR.code -> {
            TravelDocType.RESIDENT_CARD.code
        }
        else -> ""
    }

    return TravelDocument(
        number = number,
        countryOfIssueCode = countryOfIssue,
        dateOfBirth = dateOfBirth,
        expiryDate = expiryDate,
        genderCode = gender,
        givenNames = givenNames,
        nationalityCode = nationality,
        surname = surname,
        typeCode = type,
        isSourceOfDataCodeType = swiped ?: false
    )
}
