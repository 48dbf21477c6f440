/*
 * One connection in the alternative-flights response: its original connection plus alternatives,
 * given both as a flat list and grouped per departure date through
 * AlternativeConnectionsByDateDto.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinConnectionDto
import com.google.gson.annotations.SerializedName

internal data class CheckinConnectionWithAlternativeDto(
    @SerializedName("alternativeConnections") val alternativeConnectionList: List<CheckinAlternativeConnectionDto>? = null,
    @SerializedName("alternativeConnectionsByDates") val alternativeConnectionsByDates: List<AlternativeConnectionsByDateDto>? = null,
    @SerializedName("originalConnection") val originalConnection: CheckinAlternativeConnectionDto? = null
) : CheckinConnectionDto()
