package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map check in links
 * like to get segment flight ssreac link
 * segment group details link
 */
class ResCheckinLinkDto {
    @SerializedName("sscopRebookLink")
    var sscopRebookLink: ResLinkHrefDto? = null
        private set

    /**
     * Key "checkinGroups" fills checkinGroupsUrl; like the other links, it stays null when absent.
     */
    @SerializedName("checkinGroups")
    var checkinGroupsUrl: ResLinkHrefDto? = null
        private set

    @SerializedName("ssreac")
    var ssreacLink: ResLinkHrefDto? = null
        private set
}
