package com.garneren.mobile.android.profileui.traveldocument.model

import java.time.LocalDate

/**
 * Mapped representation of a travel document.
 *
 * @property id Identifier of the document.
 * @property type Strongly typed representation of the document type.
 * @property documentName Name of the document.
 * @property givenNames First/middle names as listed on the document.
 * @property surname Last name.
 * @property genderCode Code identifier for gender.
 * @property genderName Name of the gender for display purposes.
 * @property dateOfBirth Date of birth, if available.
 * @property number Document number.
 * @property expiryDate Expiry date, if available.
 * @property nationalityName Nationality name.
 * @property nationalityCode Nationality code.
 * @property countryOfIssueName Issuing country name.
 * @property countryOfIssueCode Issuing country code.
 * @property scanned Whether the document was scanned.
 * @property deleteLink Link used to delete this document, if any.
 * @property updateLink Link used to update this document, if any.
 */
data class TravelDocumentData(
    val id: String,
    val type: TravelDocType,
    val documentName: String,
    val givenNames: String,
    val surname: String,
    val genderCode: String,
    val genderName: String,
    val dateOfBirth: LocalDate?,
    val number: String,
    val expiryDate: LocalDate?,
    val nationalityName: String,
    val nationalityCode: String,
    val countryOfIssueName: String,
    val countryOfIssueCode: String,
    val scanned: Boolean,
    val deleteLink: String?,
    val updateLink: String?
)
