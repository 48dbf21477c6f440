package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Represents the link
 * @param href Link for the URL
 */
data class CheckinLinkDto(
    @SerializedName("href") val href: String? = null
)
