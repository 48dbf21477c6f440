/*
 * Gson model for one secondary-document requirement: a mandatory flag, the list of allowed
 * document choices, and the country pair it applies to.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class RequiredSecondaryDocumentsChoiceDto(
    @SerializedName("mandatory")
    val mandatory: Boolean = false,
    @SerializedName("apiDocumentChoices")
    val apiDocumentChoiceListDto: List<RequiredSecondaryTravelDocumentDto>? = null,
    @SerializedName("applicableForCountry")
    val applicableForCountryDto: CheckinPairDto? = null
)
