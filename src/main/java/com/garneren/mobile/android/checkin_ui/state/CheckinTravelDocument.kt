package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinDocumentType

/**
 * Represents a travel document for check-in.
 *
 * @property documentNumber The number of the travel document.
 * @property documentType The type of the travel document.
 * @property firstName The first name on the travel document.
 * @property lastName The last name on the travel document.
 * @property expiryDate The expiry date of the travel document.
 * @property countryOfIssue The country of issue of the travel document.
 * @property nationalityCode The nationality code on the travel document.
 * @property applicableForCountry The country for which the travel document is applicable.
 * @property hasMaskedDocumentNumber Whether the document number is masked.
 * @property hasHiddenCountryOfIssue Whether the country of issue is hidden.
 * @property genderCode The gender code on the travel document.
 * @property dateOfBirth The date of birth on the travel document.
 * @property sourceOfDataType The source of the document data.
 */
data class CheckinTravelDocument(
    val documentNumber: String = "",
    val documentType: CheckinDocumentType,
    val firstName: String? = null,
    val lastName: String? = null,
    val expiryDate: String? = null,
    val countryOfIssue: String? = null,
    val nationalityCode: String? = null,
    val applicableForCountry: CheckinPair? = null,
    val hasMaskedDocumentNumber: Boolean = false,
    val hasHiddenCountryOfIssue: Boolean = false,
    val genderCode: String? = null,
    val dateOfBirth: String? = null,
    val sourceOfDataType: String? = null
)
