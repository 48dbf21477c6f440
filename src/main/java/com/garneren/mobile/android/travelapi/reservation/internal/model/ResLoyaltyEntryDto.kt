/*
 * Gson model with a single code, "KL" unless the JSON supplies one.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResLoyaltyEntryDto {
    @SerializedName("code") val code: String = "KL"
}
