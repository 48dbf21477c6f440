/*
 * Gson-mapped ticket coupon; number and segmentId are 0 and fareBasis is an empty string when
 * their keys are absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketCouponDto {
    @SerializedName("number")
    val number: Int = 0

    @SerializedName("fareBasis")
    val fareBasis: String = ""

    @SerializedName("segmentId")
    val segmentId: Int = 0
}
