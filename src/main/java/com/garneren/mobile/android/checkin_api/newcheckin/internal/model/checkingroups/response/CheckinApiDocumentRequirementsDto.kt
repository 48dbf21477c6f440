/*
 * Holds Gson-parsed flags for which document fields are required; an absent field flag stays null,
 * which is distinct from false.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so an absent mandatory reads as false.
 */
data class CheckinApiDocumentRequirementsDto(
    @SerializedName("mandatory")
    val mandatory: Boolean = false,

    @SerializedName("countryOfIssueRequired")
    val countryOfIssueRequired: Boolean? = null,

    @SerializedName("expiryDateRequired")
    val expiryDateRequired: Boolean? = null,

    @SerializedName("givenNamesRequired")
    val givenNamesRequired: Boolean? = null,

    @SerializedName("numberRequired")
    val numberRequired: Boolean? = null,

    @SerializedName("surnameRequired")
    val surnameRequired: Boolean? = null
)
