/*
 * Request body carrying a nullable list of email contact entries, each wrapping one address.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal data class ResEmailContactDetailsRequestDto(
    @SerializedName("contactDetails")
    var contactDetails: List<ResEmailDto>? = null
)
