package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Represents a Data Transfer Object (DTO) for term and condition requests.
 * This class is used to encapsulate the confirmation status for a specific term
 * or condition identified by its code.
 *
 * @property confirmed A nullable Boolean indicating whether the term and condition
 * has been confirmed. A value of `true` means it is confirmed, `false` means it is not confirmed,
 * and `null` means the confirmation status is unspecified.
 * @property code A nullable String representing the code identifying the term and condition.
 */

data class TermAndConditionRequestDto(

    @SerializedName("code")
    val code: String? = null,
    @SerializedName("confirmed")
    val confirmed: Boolean? = null,
)
