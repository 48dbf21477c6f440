/*
 * Groups the redirect links of a check-in response, each parsed with the shared
 * CheckinRedirectLinkDto shape.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * A link key missing from the JSON leaves that property null.
 */
data class CheckinRedirectLinksDto(
    @SerializedName("boardingDocumentsAndShop")
    val boardingDocumentsLinkDto: CheckinRedirectLinkDto? = null,
    @SerializedName("checkinToOtherAirlineDueToSSCOP")
    val checkinToOtherAirlineDueToSSCOPDto: CheckinRedirectLinkDto? = null,
    @SerializedName("changeSeatAndShop")
    val seatAndBagLinkDto: CheckinRedirectLinkDto? = null,
)
