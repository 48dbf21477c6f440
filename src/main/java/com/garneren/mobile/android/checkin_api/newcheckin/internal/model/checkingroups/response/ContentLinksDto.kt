/*
 * Holds one link with its href and version, used as the list items of
 * CheckinTermsAndConditionsDto.contentLinks.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

internal data class ContentLinksDto(
    @SerializedName("href")
    val href: String? = null,

    @SerializedName("version")
    val version: String? = null
)
