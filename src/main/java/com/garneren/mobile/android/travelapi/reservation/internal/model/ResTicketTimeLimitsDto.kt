/*
 * Gson-mapped time limit holding one cancelDatetime string, empty when the key is absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketTimeLimitsDto {
    @SerializedName("cancelDatetime")
    val cancelDatetime: String = ""
}
