/*
 * Groups alternative connections by scheduled departure date by pairing a date string with a list
 * of CheckinAlternativeConnectionDto, on the CheckinConnectionDto base.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinConnectionDto
import com.google.gson.annotations.SerializedName

internal data class AlternativeConnectionsByDateDto(
    @SerializedName("scheduledDepartureDate") val scheduledDepartureDate: String? = null,
    @SerializedName("availableAlternativeConnections") val availableAlternativeConnections: List<CheckinAlternativeConnectionDto>? = null
) : CheckinConnectionDto()
