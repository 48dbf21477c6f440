package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents a traveler's travel document.
 */
data class TravelDocumentDto(
    @SerializedName("type")
    val type: CheckinPairDto? = null,
    @SerializedName("expiryDate")
    val expiryDate: String? = null,
    @SerializedName("givenNames")
    val givenNames: String? = null,
    @SerializedName("surname")
    val surname: String? = null,
    @SerializedName("number")
    val number: String? = null,
    @SerializedName("countryOfIssue")
    val countryOfIssue: CheckinPairDto? = null,
    @SerializedName("sourceOfDataType")
    val sourceOfDataType: String? = null
)
