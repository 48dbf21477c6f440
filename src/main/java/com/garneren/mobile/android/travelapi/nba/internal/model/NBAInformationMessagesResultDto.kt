/*
 * The counters default to 0 when absent from the JSON and pass unchanged into
 * NBAInformationMessages. links supplies the feedback href, and nba supplies the action list that
 * toInformationMessages maps.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the root object for the "Information Messages" API response.
 */
internal class NBAInformationMessagesResultDto {
    @SerializedName("_acknowledged")
    var acknowledged: Int = 0
        private set

    @SerializedName("_links")
    var links: NBALinks? = null
        private set

    @SerializedName("nba")
    var nba: NBAActionsDto? = null
        private set

    @SerializedName("_total")
    var total: Int = 0
        private set

    @SerializedName("_unacknowledged")
    var unacknowledged: Int = 0
        private set
}
