/*
 * Target of a notification link, an href plus an action, each an empty string when omitted.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResConnectionNotificationLinkHrefDto {
    @SerializedName("href")
    val href: String = ""

    @SerializedName("action")
    val action: String = ""
}
