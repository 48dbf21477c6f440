/*
 * One contact entry that nests an email address object under the emailAddress key.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal data class ResEmailDto(
    @SerializedName("emailAddress")
    var emailAddress: ResEmailAddressDto? = null
)
