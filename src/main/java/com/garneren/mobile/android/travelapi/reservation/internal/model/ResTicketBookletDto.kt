/*
 * Gson-mapped ticket booklet: its number plus coupon lists under ticketCoupons and
 * invalidTicketCoupons, both of the same element type and null when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResTicketBookletDto {
    @SerializedName("number")
    val number: String = ""

    @SerializedName("ticketCoupons")
    val ticketCoupons: List<ResTicketCouponDto>? = null

    @SerializedName("invalidTicketCoupons")
    val invalidTicketCoupons: List<ResTicketCouponDto>? = null
}
