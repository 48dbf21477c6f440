/*
 * Turns a clearance passenger's present, required and optional documents into an ordered list of
 * checklist items, and supplies helpers that build each kind of item, format an address, and check
 * and word field input errors. buildChecklistItems is the entry point: it appends items section by
 * section, using the document-type predicates below to pick one item type for each section. Every
 * item copies the passenger's reference id and clearance status. Errors reach document items from
 * two sources: the passenger's errors list for "add document" items, and its messages, through
 * getErrorsForDocument, for items built from present documents. getFieldErrorMessage and
 * validateFieldValue form a separate path that checks a single field value.
 */
package com.tornetec.android.totoro.clearance.util

import android.content.res.Resources
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceDocument
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceError
import com.garneren.mobile.android.passengerclearance.api.model.ClearanceField
import com.garneren.mobile.android.passengerclearance.api.model.ClearancePassenger
import com.tornetec.android.totoro.clearance.model.CheckListDocumentType
import com.tornetec.android.totoro.clearance.model.ChecklistItem
import com.tornetec.android.totoro.clearance.model.ClearanceDocumentLevel
import com.tornetec.android.totoro.clearance.model.ClearanceFieldError
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.DisplayType
import com.tornetec.android.totoro.clearance.model.findCheckListDocumentType
import com.tornetec.android.totoro.clearance.model.fromFieldName

/**
 * Build the clearance checklist items of the passenger
 */
internal fun ClearancePassenger.buildChecklistItems(isMainPassenger: Boolean): List<ChecklistItem> {
    // Items are appended in a fixed order, and the returned list keeps it: name header, general
    // errors, primary, country of residence, secondary, destination address, contact tracing, then
    // optional. In each section the present-document items come before the required "add" item.
    val checklistItems = mutableListOf<ChecklistItem>()

    // Always add the passenger name header
    checklistItems.add(
        ChecklistItem.ChecklistPassengerNameItem(
            passengerId = this.passengerReferenceId,
            firstName = this.firstName,
            lastName = this.lastName
        )
    )

    // Display mandatory error messages (error is returned without a document ID or with code PCAPI-01.036)
    this.errors?.filter { it.documentIds.isEmpty() || it.code?.contains("PCAPI-01.036") == true }?.forEach { error ->
        checklistItems.add(
            ChecklistItem.ChecklistErrorNotificationItem(
                clearanceError = error
            )
        )
    }

    // Present primary documents
    checklistItems.addAll(
        createPrimaryDocumentItems(
            passenger = this,
            isLoggedInPassenger = isMainPassenger,
            primaryDocuments = presentDocuments.filter {
                // Only present documents whose code resolves at PRIMARY level are passed on.
                // createPrimaryDocumentItems resolves each code again to get its type, so both
                // steps must use the same level.
                findCheckListDocumentType(
                    inputString = it.documentTypeCode,
                    expectedDocumentLevel = ClearanceDocumentLevel.PRIMARY
                ) != null
            }
        )
    )

    // Required primary documents
    requiredDocuments.findPrimaryDocumentType()?.let { primaryChecklistDocumentType ->
        checklistItems.add(
            ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                passengerId = this.passengerReferenceId,
                firstName = this.firstName,
                lastName = this.lastName,
                documentType = primaryChecklistDocumentType,
                isLoggedInUser = isMainPassenger,
                errorList = errors?.filter { clearanceError ->
                    clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                        findCheckListDocumentType(
                            inputString = document.documentTypeCode,
                            expectedDocumentLevel = ClearanceDocumentLevel.PRIMARY
                        ) != null
                    }?.id)
                } ?: emptyList(),
                clearanceStatus = this.clearanceStatus,
                swipeIndicator = requiredDocuments.firstOrNull { document ->
                    document.documentTypeCode == primaryChecklistDocumentType.code
                }?.fields?.firstOrNull { field -> field.code == ClearanceFieldType.SwipeIndicator.fieldName }?.value.toBoolean()
            )
        )
    }

    // Present Country Of Residence document
    this.presentDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.COUNTRY_OF_RESIDENCE.code
    }?.let { document ->
        checklistItems.add(
            createCountryOfResidenceItem(
                passenger = this,
                document = document
            )
        )
    }

    // Required Country Of Residence document
    this.requiredDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.COUNTRY_OF_RESIDENCE.code
    }?.let {
        // The error list holds the passenger errors whose documentIds contain the id of the first
        // required country-of-residence document. No swipeIndicator is passed here, unlike the
        // primary add item.
        checklistItems.add(
            ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                passengerId = this.passengerReferenceId,
                firstName = this.firstName,
                lastName = this.lastName,
                documentType = CheckListDocumentType.COUNTRY_OF_RESIDENCE,
                isLoggedInUser = isMainPassenger,
                errorList = errors?.filter { clearanceError ->
                    clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                        document.documentTypeCode == CheckListDocumentType.COUNTRY_OF_RESIDENCE.code
                    }?.id)
                } ?: emptyList(),
                clearanceStatus = this.clearanceStatus
            )
        )
    }

    // Present secondary document
    if (hasVisaOrPr(this.presentDocuments)) {
        // This section appears only when some present document has a VISA or PR code, compared
        // after uppercasing. Once it does, every present document that resolves at SECONDARY level
        // gets an item, not only the visa or PR ones.
        checklistItems.addAll(
            createSecondaryDocumentItems(
                passenger = this,
                isLoggedInPassenger = isMainPassenger,
                secondaryDocuments = presentDocuments.filter {
                    // The same SECONDARY-level lookup is repeated inside
                    // createSecondaryDocumentItems, which skips any document whose code does not
                    // resolve.
                    findCheckListDocumentType(
                        inputString = it.documentTypeCode,
                        expectedDocumentLevel = ClearanceDocumentLevel.SECONDARY
                    ) != null
                }
            )
        )
    }

    // Required secondary document
    if (hasVisaOrPr(this.requiredDocuments)) {
        // A single add item is emitted, however many visa or PR documents are required. Its errors
        // are those tied to the first required document that resolves at SECONDARY level.
        checklistItems.add(
            ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                passengerId = this.passengerReferenceId,
                firstName = this.firstName,
                lastName = this.lastName,
                documentType = when {
                    // Since hasVisaOrPr already passed, the else branch below is reached only when
                    // both a visa and a PR are required, giving SECONDARY_DOC. A visa alone gives
                    // VISA.
                    this.requiredDocuments.isVisaWithoutPr() -> CheckListDocumentType.VISA
                    // Example: a required PR with no visa gives PR.
                    this.requiredDocuments.isPrWithoutVisa() -> CheckListDocumentType.PR
                    else -> CheckListDocumentType.SECONDARY_DOC
                },
                isLoggedInUser = isMainPassenger,
                errorList = errors?.filter { clearanceError ->
                    clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                        findCheckListDocumentType(
                            inputString = document.documentTypeCode,
                            expectedDocumentLevel = ClearanceDocumentLevel.SECONDARY
                        ) != null
                    }?.id)
                } ?: emptyList(),
                clearanceStatus = this.clearanceStatus
            )
        )
    }

    // Present Destination Address document
    this.presentDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.code
    }?.let { document ->
        checklistItems.add(
            this.createDestinationAddressItem(
                clearanceDocument = document
            )
        )
    }

    // Required Destination Address document
    this.requiredDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.code
    }?.let {
        // The required destination-address item takes its errors from the passenger's errors list.
        // The present item above takes them from messages through getErrorsForDocument.
        checklistItems.add(
            ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                passengerId = this.passengerReferenceId,
                firstName = this.firstName,
                lastName = this.lastName,
                documentType = CheckListDocumentType.DESTINATION_ADDRESS,
                isLoggedInUser = isMainPassenger,
                errorList = errors?.filter { clearanceError ->
                    clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                        document.documentTypeCode == CheckListDocumentType.DESTINATION_ADDRESS.code
                    }?.id)
                } ?: emptyList(),
                clearanceStatus = this.clearanceStatus
            )
        )
    }

    // Present Contact Tracing document
    this.presentDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.CONTACT_TRACING.code
    }?.let { document ->
        checklistItems.add(
            this.createContactDetailsItem(
                clearanceDocument = document
            )
        )
    }

    // Required Contact Tracing document
    this.requiredDocuments.firstOrNull { document ->
        document.documentTypeCode == CheckListDocumentType.CONTACT_TRACING.code
    }?.let {
        // This mirrors the destination-address section for the contact-tracing code. Only the
        // first matching required document is looked at.
        checklistItems.add(
            ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                passengerId = this.passengerReferenceId,
                firstName = this.firstName,
                lastName = this.lastName,
                documentType = CheckListDocumentType.CONTACT_TRACING,
                isLoggedInUser = isMainPassenger,
                errorList = errors?.filter { clearanceError ->
                    clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                        document.documentTypeCode == CheckListDocumentType.CONTACT_TRACING.code
                    }?.id)
                } ?: emptyList(),
                clearanceStatus = this.clearanceStatus
            )
        )
    }

    // Present optional documents
    checklistItems.addAll(
        createOptionalDocumentItems(
            passenger = this,
            isLoggedInPassenger = isMainPassenger,
            optionalDocuments = presentDocuments.filter {
                // Present documents that resolve at OPTIONAL level each become an optional
                // document item. Unresolved codes are dropped here and again inside
                // createOptionalDocumentItems.
                findCheckListDocumentType(
                    inputString = it.documentTypeCode,
                    expectedDocumentLevel = ClearanceDocumentLevel.OPTIONAL
                ) != null
            }
        )
    )

    // Required optional documents
    if (hasTravelNumberDocument(this.optionalDocuments)) {
        // The gate checks the passenger's optionalDocuments list, not requiredDocuments. Once any
        // travel-number code is in it, every document in that list gets an add item, including
        // documents of other codes. Each item carries its own document code in the code parameter.
        checklistItems.addAll(
            this.optionalDocuments.map { optionalDocument ->
                ChecklistItem.ChecklistDocument.ChecklistAddDocumentItem(
                    passengerId = this.passengerReferenceId,
                    firstName = this.firstName,
                    lastName = this.lastName,
                    documentType = when {
                        // The document type is chosen from the whole list, so every item gets the
                        // same type. Example: a known traveller number plus a redress fails all
                        // three "only" checks, so both items get OPTIONAL_DOC and differ only by
                        // code.
                        this.optionalDocuments.isCanadianTravelNumberOnly() -> CheckListDocumentType.CANADIAN_TRAVEL_NUMBER
                        // This check is reached only when the Canadian travel number check failed.
                        // It holds when a known traveller number is the sole travel-number code in
                        // the list.
                        this.optionalDocuments.isKnownTravellerOnly() -> CheckListDocumentType.KNOWN_TRAVELLER_NUMBER
                        // When the list holds a redress and neither of the other two travel-number
                        // codes, the type is REDRESS.
                        this.optionalDocuments.isRedressOnly() -> CheckListDocumentType.REDRESS
                        else -> CheckListDocumentType.OPTIONAL_DOC
                    },
                    isLoggedInUser = isMainPassenger,
                    errorList = errors?.filter { clearanceError ->
                        clearanceError.documentIds.contains(requiredDocuments.firstOrNull { document ->
                            findCheckListDocumentType(
                                inputString = document.documentTypeCode,
                                expectedDocumentLevel = ClearanceDocumentLevel.OPTIONAL
                            ) != null
                        }?.id)
                    } ?: emptyList(),
                    clearanceStatus = this.clearanceStatus,
                    code = optionalDocument.documentTypeCode
                )
            }
        )
    }

    // The list is never empty, because the passenger name header is always added first.
    return checklistItems
}

/**
 * Find the primary document type to add from the given documents
 */
private fun List<ClearanceDocument>.findPrimaryDocumentType(): CheckListDocumentType? {
    // The code comparison ignores case. A passport together with an identity card gives
    // PRIMARY_DOC, and a passport alone gives PASSPORT.
    return if (filter { it.documentTypeCode.equals(CheckListDocumentType.PASSPORT.code, true) }.isNotEmptyCollection()) {
        // This nested check asks whether an identity card is also required alongside the passport.
        if (filter {
                it.documentTypeCode.equals(
                    CheckListDocumentType.IDENTITY_CARD.code,
                    true
                )
            }.isNotEmptyCollection()
        ) {
            // Both primary kinds are required, so the generic PRIMARY_DOC type lets the user
            // choose either one.
            CheckListDocumentType.PRIMARY_DOC
        } else {
            // Only a passport is required, so PASSPORT is returned.
            CheckListDocumentType.PASSPORT
        }
    } else {
        // This branch is reached when no passport is required. Only an identity card can still
        // produce a type here.
        if (filter {
                it.documentTypeCode.equals(
                    CheckListDocumentType.IDENTITY_CARD.code,
                    true
                )
            }.isNotEmptyCollection()
        ) {
            // Only an identity card is required, so IDENTITY_CARD is returned.
            CheckListDocumentType.IDENTITY_CARD
        } else {
            // When neither a passport nor an identity card is required, the result is null and
            // buildChecklistItems adds no primary add item.
            null
        }
    }
}

/**
 * Create the contact details item of a document
 */
fun ClearancePassenger.createContactDetailsItem(
    clearanceDocument: ClearanceDocument
): ChecklistItem {
    // Errors come from the passenger's messages, matched by document id. A null document id gives
    // an empty list through the elvis operator.
    return ChecklistItem.ChecklistContactDetailsItem(
        passengerId = passengerReferenceId,
        errorList = getErrorsForDocument(clearanceDocument.id) ?: emptyList(),
        updateLink = clearanceDocument.updateLink,
        deleteLink = clearanceDocument.deleteLink,
        documentId = clearanceDocument.id,
        fields = clearanceDocument.fields,
        clearanceStatus = clearanceStatus
    )
}

/**
 * Create the country of residence item of a document
 */
private fun createCountryOfResidenceItem(
    passenger: ClearancePassenger,
    document: ClearanceDocument
): ChecklistItem {
    // The field code is matched without regard to case. If no country-of-residence field exists,
    // countryOfResidence is an empty string and displayType is looked up from an empty name.
    val countryOfResidence = document.fields.firstOrNull { field ->
        field.code.equals(
            other = ClearanceFieldType.CountryOfResidence.fieldName,
            ignoreCase = true
        )
    }

    // Only the first field with the country-of-residence code is read. Any later duplicate fields
    // are ignored.
    return ChecklistItem.ChecklistCoRItem(
        passengerId = passenger.passengerReferenceId,
        errorList = passenger.getErrorsForDocument(document.id) ?: emptyList(),
        updateLink = document.updateLink,
        deleteLink = document.deleteLink,
        clearanceStatus = passenger.clearanceStatus,
        countryOfResidence = countryOfResidence?.value ?: "",
        displayType = DisplayType.fromName(countryOfResidence?.displayType ?: ""),
        documentId = document.id
    )
}

/**
 * Create the destination address item of a document
 */
fun ClearancePassenger.createDestinationAddressItem(
    clearanceDocument: ClearanceDocument
): ChecklistItem {
    // isHidden is true as soon as any field's display type resolves to HIDDEN, not only the
    // address fields. A null displayType is looked up as an empty name.
    return ChecklistItem.ChecklistDestinationAddressItem(
        passengerId = passengerReferenceId,
        errorList = getErrorsForDocument(clearanceDocument.id) ?: emptyList(),
        updateLink = clearanceDocument.updateLink,
        deleteLink = clearanceDocument.deleteLink,
        address = formatAddress(clearanceDocument),
        documentId = clearanceDocument.id,
        fields = clearanceDocument.fields,
        isHidden = clearanceDocument.fields.any { DisplayType.fromName(it.displayType ?: "") == DisplayType.HIDDEN },
        clearanceStatus = clearanceStatus
    )
}

/**
 * Return an error message for a ClearanceField based on its validation
 * Return null if the value is valid for the field
 */
fun ClearanceField.getFieldErrorMessage(resources: Resources, newValue: String): String? {
    // The first failing rule from validateFieldValue picks the message. The length placeholders
    // are filled from this field's own minLength and maxLength, not from the values carried by the
    // error object.
    when (validateFieldValue(this, newValue = newValue)) {
        // A null result means the new value passed every check.
        ClearanceFieldError.None -> return null
        // The mandatory-empty case needs no format arguments.
        ClearanceFieldError.MustBeFilled -> return resources.getString(R.string.d)
        is ClearanceFieldError.MustBeLessThan -> {
            // maxLength is passed as the single format argument.
            return resources.getString(R.string.e, maxLength)
        }
        is ClearanceFieldError.MustBeMoreThan -> {
            // minLength is passed as the single format argument.
            return resources.getString(R.string.f, minLength)
        }
        is ClearanceFieldError.MustBeBetween -> {
            // Two format arguments are passed, minLength first and then maxLength.
            return resources.getString(R.string.c, minLength, maxLength)
        }
        is ClearanceFieldError.MustBeOfLength -> {
            // An exact-length error is raised only when minLength equals maxLength, so minLength
            // is the required length.
            return resources.getString(R.string.b, minLength)
        }
        is ClearanceFieldError.MustBeOfPattern -> {
            // Pattern errors get a dedicated message for first names, last name and document
            // number. Every other field code falls back to a generic message that names the field.
            return when (this.code.fromFieldName()) {
                // This is the dedicated message for a pattern mismatch in the first-names field.
                ClearanceFieldType.FirstNames -> resources.getString(R.string.C)
                // This is the dedicated message for a pattern mismatch in the last-name field.
                ClearanceFieldType.LastName -> resources.getString(R.string.I)
                // This is the dedicated message for a pattern mismatch in the document-number
                // field.
                ClearanceFieldType.DocumentNumber -> resources.getString(R.string.z)
                else -> {
                    // The field's display name is lowercased and stripped of asterisks. Example:
                    // "Place Of Birth*" becomes "place of birth".
                    val name = this.name.lowercase().replace("*","")
                    // The cleaned name is the single format argument of the generic pattern
                    // message.
                    resources.getString(R.string.i, name)
                }
            }
        }
    }
}

/**
 * Get the errors of the passenger messages linked to a document
 */
fun ClearancePassenger.getErrorsForDocument(documentId: String?): List<ClearanceError>? =
    documentId?.let { docId ->
        messages.filter { it.documentsId.contains(docId) }
            .map { it.toClearanceError() }
    }

/**
 * Create the checklist items of the given optional documents
 */
private fun createOptionalDocumentItems(
    passenger: ClearancePassenger,
    isLoggedInPassenger: Boolean,
    optionalDocuments: List<ClearanceDocument>
): List<ChecklistItem> {
    // A fresh list is filled inside apply and returned, so callers get a new list on every call.
    return mutableListOf<ChecklistItem>().apply {
        // hasMultipleDocuments is the same for every item, because it depends only on the
        // passenger's messages. A null document number becomes an empty string.
        optionalDocuments.forEach { document ->
            findCheckListDocumentType(
                inputString = document.documentTypeCode,
                expectedDocumentLevel = ClearanceDocumentLevel.OPTIONAL
            )?.let { optionalChecklistDocumentType ->
                add(
                    ChecklistItem.ChecklistDocument.ChecklistOptionalDocumentItem(
                        passengerId = passenger.passengerReferenceId,
                        documentType = optionalChecklistDocumentType,
                        fields = document.fields,
                        isLoggedInUser = isLoggedInPassenger,
                        errorList = passenger.getErrorsForDocument(document.id) ?: emptyList(),
                        hasMultipleDocuments = passenger.hasAdditionalInfoMessage(),
                        clearanceStatus = passenger.clearanceStatus,
                        updateLink = document.updateLink,
                        deleteLink = document.deleteLink,
                        documentId = document.id,
                        number = document.number ?: "",
                        documentCode = document.documentTypeCode
                    )
                )
            }
        }
    }
}

/**
 * Create the checklist items of the given primary documents
 */
private fun createPrimaryDocumentItems(
    passenger: ClearancePassenger,
    isLoggedInPassenger: Boolean,
    primaryDocuments: List<ClearanceDocument>
): List<ChecklistItem> {
    // Each primary document resolved at PRIMARY level becomes a ChecklistDocumentItem. Documents
    // whose code does not resolve are skipped without error.
    return mutableListOf<ChecklistItem>().apply {
        // The swipe indicator below matches the field code with ==, which is case-sensitive. Its
        // value becomes true only for "true" in any letter case, while a missing field or null
        // value gives false.
        primaryDocuments.forEach { document ->
            findCheckListDocumentType(
                inputString = document.documentTypeCode,
                expectedDocumentLevel = ClearanceDocumentLevel.PRIMARY
            )?.let { primaryChecklistDocumentType ->
                add(
                    ChecklistItem.ChecklistDocument.ChecklistDocumentItem(
                        passengerId = passenger.passengerReferenceId,
                        fields = document.fields,
                        isLoggedInUser = isLoggedInPassenger,
                        errorList = passenger.getErrorsForDocument(document.id) ?: emptyList(),
                        hasMultipleDocuments = passenger.hasAdditionalInfoMessage(),
                        documentType = primaryChecklistDocumentType,
                        clearanceStatus = passenger.clearanceStatus,
                        updateLink = document.updateLink,
                        deleteLink = document.deleteLink,
                        documentId = document.id,
                        swipeIndicator = document.fields.firstOrNull { field -> field.code == ClearanceFieldType.SwipeIndicator.fieldName }?.value.toBoolean(),
                        scanOnly = document.scanOnly
                    )
                )
            }
        }
    }
}

/**
 * Create the checklist items of the given secondary documents
 */
private fun createSecondaryDocumentItems(
    passenger: ClearancePassenger,
    isLoggedInPassenger: Boolean,
    secondaryDocuments: List<ClearanceDocument>
): List<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem> {
    // The return type is narrowed to secondary items, but the caller adds them to the general
    // ChecklistItem list.
    return mutableListOf<ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem>().apply {
        // Every item gets the same hasMultipleDocuments and clearanceStatus values. Only the
        // document-specific fields and errors differ between items.
        secondaryDocuments.forEach { document ->
            findCheckListDocumentType(
                inputString = document.documentTypeCode,
                expectedDocumentLevel = ClearanceDocumentLevel.SECONDARY
            )?.let { secondaryChecklistDocumentType ->
                add(
                    ChecklistItem.ChecklistDocument.ChecklistSecondaryDocumentItem(
                        passengerId = passenger.passengerReferenceId,
                        documentType = secondaryChecklistDocumentType,
                        fields = document.fields,
                        isLoggedInUser = isLoggedInPassenger,
                        errorList = passenger.getErrorsForDocument(document.id) ?: emptyList(),
                        hasMultipleDocuments = passenger.hasAdditionalInfoMessage(),
                        clearanceStatus = passenger.clearanceStatus,
                        updateLink = document.updateLink,
                        deleteLink = document.deleteLink,
                        documentId = document.id,
                        scanOnly = document.scanOnly
                    )
                )
            }
        }
    }
}

/**
 * Returns the text to show for a field. Masked and hidden fields give an empty string, and so does
 * a missing value.
 */
fun ClearanceField.getDisplayValue(): String {
    // The trailing elvis operator turns a null from either branch into an empty string.
    return when (val displayType = this.displayType) {
        // A field with no display type shows its raw value.
        null -> {
            // Example: displayType null and value "ABC" gives "ABC".
            this.value ?: ""
        }

        else -> {
            // A display type that is present is resolved by name, and only MASKED and HIDDEN
            // suppress the value.
            when (DisplayType.fromName(displayType)) {
                // Both MASKED and HIDDEN lead to the same null result.
                DisplayType.MASKED,
                DisplayType.HIDDEN -> {
                    // This null becomes "" through the outer elvis operator, so masked content is
                    // never returned.
                    null
                }
                else -> {
                    // Any other display type shows the value, or "" when the value is null.
                    this.value
                }
            }
        }
    } ?: ""
}

/**
 * Check if the passenger has the additional info message
 */
fun ClearancePassenger.hasAdditionalInfoMessage(): Boolean =
    this.messages.any { it.code == "PCAPI-02.003" }

/**
 * Whether the issuing country field is shown for the given country name
 */
fun ChecklistItem.ChecklistDocument.isIssuingCountryVisible(countryName: String): Boolean =
    when {
        // The answer is false for an empty countryName and for any document type other than
        // PASSPORT, IDENTITY_CARD and PR, for example VISA or PRIMARY_DOC.
        countryName.isNotEmpty() && listOf(
            CheckListDocumentType.PASSPORT,
            CheckListDocumentType.IDENTITY_CARD,
            CheckListDocumentType.PR
        ).contains(documentType) -> {
            // The issuing-country field is matched by exact code. If it is missing, the display
            // type is looked up from an empty name.
            fields.firstOrNull { field ->
                field.code == ClearanceFieldType.IssuingCountry.fieldName
            }.let { field ->
                DisplayType.fromName(field?.displayType ?: "").run {
                    // The field counts as visible unless its display type resolves to HIDDEN.
                    this != DisplayType.HIDDEN
                }
            }
        }
        else -> false
    }

/**
 * Joins the house number, city, state and postal code fields, in that order, into one
 * comma-separated line. Each code is matched without regard to case.
 */
internal fun formatAddress(clearanceDocument: ClearanceDocument): String {
    // Each lookup takes the first matching field, and any part whose field or value is absent is
    // null.
    val houseNumber = clearanceDocument.fields.firstOrNull { field ->
        field.code.equals(
            other = ClearanceFieldType.HouseNumber.fieldName,
            ignoreCase = true
        )
    }?.value

    // The city field supplies the locality part of the address.
    val locality = clearanceDocument.fields.firstOrNull { field ->
        field.code.equals(
            other = ClearanceFieldType.City.fieldName,
            ignoreCase = true
        )
    }?.value

    // The state field supplies the district part of the address.
    val district = clearanceDocument.fields.firstOrNull { field ->
        field.code.equals(
            other = ClearanceFieldType.State.fieldName,
            ignoreCase = true
        )
    }?.value

    // The postal code part is found by the same case-insensitive lookup.
    val postalCode = clearanceDocument.fields.firstOrNull { field ->
        field.code.equals(
            other = ClearanceFieldType.PostalCode.fieldName,
            ignoreCase = true
        )
    }?.value

    // listOfNotNull drops missing parts, but empty strings are kept. Example: "12", "Lyon", null
    // and "69001" gives "12, Lyon, 69001", and with no matching fields the result is "".
    return listOfNotNull(
        houseNumber,
        locality,
        district,
        postalCode
    ).joinToString(", ")
}

/**
 * True when a canadian travel number is present without known traveller number nor redress
 */
private fun List<ClearanceDocument>.isCanadianTravelNumberOnly(): Boolean =
    any { it.documentTypeCode.equals(CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.REDRESS.code, true) }

/**
 * True when one of the documents is a travel number document
 */
private fun hasTravelNumberDocument(documents: List<ClearanceDocument>): Boolean =
    documents.any { document ->
        listOf(
            CheckListDocumentType.KNOWN_TRAVELLER_NUMBER,
            CheckListDocumentType.CANADIAN_TRAVEL_NUMBER,
            CheckListDocumentType.REDRESS
        ).map { it.code.uppercase() }.contains(document.documentTypeCode.uppercase())
    }

/**
 * True when a known traveller number is present without canadian travel number nor redress
 */
private fun List<ClearanceDocument>.isKnownTravellerOnly(): Boolean =
    any { it.documentTypeCode.equals(CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.REDRESS.code, true) }

/**
 * True when a redress is present without canadian travel number nor known traveller number
 */
private fun List<ClearanceDocument>.isRedressOnly(): Boolean =
    any { it.documentTypeCode.equals(CheckListDocumentType.REDRESS.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.CANADIAN_TRAVEL_NUMBER.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.KNOWN_TRAVELLER_NUMBER.code, true) }

/**
 * True when one of the documents is a visa or a PR
 */
private fun hasVisaOrPr(documents: List<ClearanceDocument>): Boolean =
    documents.any { document ->
        listOf(
            CheckListDocumentType.VISA,
            CheckListDocumentType.PR
        ).map { it.code.uppercase() }.contains(document.documentTypeCode.uppercase())
    }

/**
 * True when a PR is present without visa
 */
private fun List<ClearanceDocument>.isPrWithoutVisa(): Boolean =
    none { it.documentTypeCode.equals(CheckListDocumentType.VISA.code, true) } &&
        any { it.documentTypeCode.equals(CheckListDocumentType.PR.code, true) }

/**
 * True when a visa is present without PR
 */
private fun List<ClearanceDocument>.isVisaWithoutPr(): Boolean =
    any { it.documentTypeCode.equals(CheckListDocumentType.VISA.code, true) } &&
        none { it.documentTypeCode.equals(CheckListDocumentType.PR.code, true) }

/**
 * Validate a new value against the constraints of the field
 */
private fun validateFieldValue(field: ClearanceField, newValue: String): ClearanceFieldError {
    // The branches are checked in order and the first match wins, so a value that breaks several
    // rules reports only one of them.
    return when {
        // Emptiness is an error only for mandatory fields. An empty optional value still goes on
        // to the length checks: with min 2 and max 5 it yields MustBeBetween(2, 5).
        newValue.isEmpty() && field.isMandatory -> ClearanceFieldError.MustBeFilled
        // Equal bounds are reported as an exact length. Example: min 8, max 8 and "1234567" yields
        // MustBeOfLength(8), never MustBeBetween.
        field.minLength != null && field.maxLength != null && field.minLength == field.maxLength &&
            newValue.length != field.minLength -> ClearanceFieldError.MustBeOfLength(field.minLength ?: 0)
        // Both bounds are inclusive. Example: min 2, max 5 and "abcdef", which has length 6,
        // yields MustBeBetween(2, 5).
        field.minLength != null && field.maxLength != null &&
            ((field.minLength ?: 0) > newValue.length || newValue.length > (field.maxLength ?: 0)) ->
            ClearanceFieldError.MustBeBetween(field.minLength ?: 0, field.maxLength ?: 0)
        // This is reached only when maxLength is null. Example: min 3 and "ab" yields
        // MustBeMoreThan(3).
        field.minLength != null && newValue.length < (field.minLength ?: 0) ->
            ClearanceFieldError.MustBeMoreThan(field.minLength ?: 0)
        // This is reached only when minLength is null. Example: max 4 and "abcde" yields
        // MustBeLessThan(4).
        field.maxLength != null && newValue.length > (field.maxLength ?: 0) ->
            ClearanceFieldError.MustBeLessThan(field.maxLength ?: 0)
        // Length rules are checked before the format. Regex.matches requires the whole value to
        // match the pattern, not just a part of it, and the pattern is compiled again on every
        // call.
        field.format != null && !Regex(field.format ?: "").matches(newValue) ->
            ClearanceFieldError.MustBeOfPattern(field.format ?: "", field.name, field.code)
        else -> ClearanceFieldError.None
    }
}
