/*
 * Links of a connection, read from its links key; each is an optional href object that stays null
 * when absent.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResConnectionLinksDto {
    @SerializedName("transfer")
    var transfer: ResLinkHrefDto? = null
        private set

    @SerializedName("checkinGroups")
    var checkinGroups: ResLinkHrefDto? = null
        private set
}
