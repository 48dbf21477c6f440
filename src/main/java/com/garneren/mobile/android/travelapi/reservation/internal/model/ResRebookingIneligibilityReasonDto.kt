/*
 * Gson-mapped ineligibility reason; a missing name or code key leaves that property as an empty
 * string.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResRebookingIneligibilityReasonDto {
    @SerializedName("name")
    val name: String = ""

    @SerializedName("code")
    val code: String = ""
}
