package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a data transfer object (DTO) for travel document information.
 * Includes details such as document type, country of issue, expiry date, name, and other metadata.
 *
 * @property countryOfIssue The country that issued the travel document, represented by a CountryOfIssueDto.
 * @property applicableForCountry The country for which the travel document is applicable, represented
 * by a CountryOfIssueDto.
 * @property expiryDate The expiry date of the travel document, formatted as a string.
 * @property givenNames The given names of the document holder, as specified on the document.
 * @property number The identification number of the travel document.
 * @property sourceOfDataType The source or origin of the data for the travel document.
 * @property surname The surname of the document holder, as specified on the document.
 * @property type The type of the travel document, represented by a TypeDto object.
 */

data class TravelDocumentDto(

    @SerializedName("countryOfIssue")
    val countryOfIssue: CountryOfIssueDto? = null,
    @SerializedName("applicableForCountry")
    val applicableForCountry: CountryOfIssueDto? = null,
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("givenNames")
    val givenNames: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("sourceOfDataType")
    val sourceOfDataType: String? = null,
    @SerializedName("surname")
    val surname: String? = null,
    @SerializedName("type")
    val type: TypeDto? = null,
)
