/*
 * Top-level Gson shape of the NBA response: the action payload under "nba" and links under
 * "_links", both null when absent.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAResultDto constructor() {
    @SerializedName("nba")
    var nba: NBAActionsDto? = null
        private set

    @SerializedName("_links")
    var links: NBALinks? = null
        private set
}
