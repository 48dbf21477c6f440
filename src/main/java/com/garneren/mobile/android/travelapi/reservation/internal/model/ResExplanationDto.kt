/*
 * Pairs a relation name with a description; both default to empty strings when the JSON omits
 * them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResExplanationDto {
    @SerializedName("relName")
    val relName: String = ""
    @SerializedName("description")
    val description: String = ""
}
