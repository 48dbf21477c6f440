/*
 * Gson-mapped form of payment; type is a var, so it can be reassigned after parsing.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketFormOfPaymentDto {
    @SerializedName("type")
    var type: ResPairDto? = null
}
