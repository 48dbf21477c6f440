/*
 * Gson wrapper holding one email address string, which is nullable and null by default.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal data class ResEmailAddressDto(
    @SerializedName("emailAddress")
    var emailAddress: String? = null
)
