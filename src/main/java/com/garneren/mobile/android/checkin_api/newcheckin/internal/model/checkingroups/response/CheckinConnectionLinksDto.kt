/*
 * Maps a connection's _links JSON object; transferLinkDto stays null when no transfer link
 * arrives.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class CheckinConnectionLinksDto(
    @SerializedName("transfer")
    val transferLinkDto: CheckinLinkDto? = null
)
