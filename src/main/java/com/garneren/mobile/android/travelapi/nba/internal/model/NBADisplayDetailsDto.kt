/*
 * Display texts and image references for one placement. toDisplay copies all five fields into
 * NBADisplay, and filterNextBestActions later keeps an action only if its title or description is
 * present.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBADisplayDetailsDto {
    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("icon")
    var icon: String? = null
        private set

    @SerializedName("image")
    var image: String? = null
        private set

    @SerializedName("richImage")
    var richImage: String? = null
        private set

    @SerializedName("title")
    var title: String? = null
        private set
}
