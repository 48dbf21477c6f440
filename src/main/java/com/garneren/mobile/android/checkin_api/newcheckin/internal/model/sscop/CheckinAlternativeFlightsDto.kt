/*
 * Response for alternative flights: a list of connections with their alternatives plus
 * notifications, on the CheckinApiResponseDto base.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.CheckinApiResponseDto
import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response.CheckinNotificationDto
import com.google.gson.annotations.SerializedName

internal data class CheckinAlternativeFlightsDto(
    @SerializedName("connections") val connectionList: List<CheckinConnectionWithAlternativeDto>? = null,
    @SerializedName("notifications") val notificationList: List<CheckinNotificationDto>? = null
) : CheckinApiResponseDto()
