package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so Kotlin generates a no-argument constructor and
 * Gson leaves any key missing from the JSON as null. The SerializedName values are the JSON keys:
 * Kotlin properties can be renamed freely, but changing an annotation value stops that field from
 * being read.
 */
data class CheckinApiDocumentDto(

    /** Country to which corresponds this Api_document. */
    @SerializedName("country")
    val countryDto: CheckinPairDto? = null,

    /** Date on which this document will expire. */
    @SerializedName("expiryDate")
    val expiryDate: String? = null,

    /** Given names of this document holder. */
    @SerializedName("givenNames")
    val givenNames: String? = null,

    /** Number of this document. */
    @SerializedName("number")
    val number: String? = null,

    @SerializedName("sourceOfDataType")
    val sourceOfDataType: String? = null,

    /** Surname of this document holder. */
    @SerializedName("surname")
    val surname: String? = null,

    /** Country that issue this document. */
    @SerializedName("countryOfIssue")
    val countryOfIssueDto: CheckinPairDto? = null,

    @SerializedName("applicableForCountry")
    val applicableForCountryDto: CheckinPairDto? = null,

    /** Nested object that holds additional information for documents. */
    @SerializedName("apiDocumentRequirements")
    val apiDocumentRequirements: CheckinApiDocumentRequirementsDto? = null,


    @SerializedName("additionalApiDocuments")
    val additionalApiDocumentListDto: List<CheckinAdditionalApiDocumentViewDto>? = null,

    @SerializedName("type")
    val type: CheckinPairDto? = null,

    @SerializedName("documentHandlingConditions")
    val documentHandlingConditionsDto: DocumentHandlingConditionsDto? = null,

    @SerializedName("numberDisplayType")
    val numberDisplayType: String? = null,

    @SerializedName("countryOfIssueDisplayType")
    val countryOfIssueDisplayType: String? = null
)
