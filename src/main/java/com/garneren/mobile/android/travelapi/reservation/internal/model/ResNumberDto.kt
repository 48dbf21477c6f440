/*
 * Gson model wrapping one integer number, which is 0 when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResNumberDto {
    @SerializedName("number") val number: Int = 0
}
