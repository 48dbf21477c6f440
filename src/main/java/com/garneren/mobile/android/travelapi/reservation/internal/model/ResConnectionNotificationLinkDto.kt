/*
 * Links of a connection notification: one uses the href-plus-action type, the other a plain href
 * type, and either may be null.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResConnectionNotificationLinkDto {
    @SerializedName("ssreacc")
    var ssreacc: ResConnectionNotificationLinkHrefDto? = null
        private set

    @SerializedName("sscopRebookLink")
    var sscopRebookLink: ResLinkHrefDto? = null
        private set
}
