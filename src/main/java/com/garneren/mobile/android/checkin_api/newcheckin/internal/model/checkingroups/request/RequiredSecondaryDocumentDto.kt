/*
 * Describes a secondary document requirement: the document choices (JSON key
 * "apiDocumentChoices"), the country it applies to, and the mandatory flag, with every field
 * nullable and null by default.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

data class RequiredSecondaryDocumentDto(
    @SerializedName("apiDocumentChoices")
    val apiDocumentChoicesList: List<ApiDocumentChoiceDto>? = null,
    @SerializedName("applicableForCountry")
    val applicableForCountry: ApplicableForCountryDto? = null,
    @SerializedName("mandatory")
    val mandatory: Boolean? = null// Flag to indicate if secondary document is mandatory.
)
