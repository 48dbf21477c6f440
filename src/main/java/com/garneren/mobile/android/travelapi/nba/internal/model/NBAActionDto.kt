/*
 * Gson target for one action in a response. Public getters with private setters let the factories
 * read the fields that Gson fills reflectively, while creationDate and title have no public
 * accessor.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAActionDto {
    @SerializedName("category")
    var category: String? = null
        private set

    @SerializedName("code")
    var code: String? = null
        private set

    @SerializedName("creationDate")
    private var creationDate: String? = null

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("display")
    var display: NBADisplayDto? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("recommendation")
    var recommendation: NBARecommendationDto? = null
        private set

    @SerializedName("scope")
    var scope: NBAScopeDto? = null
        private set

    /**
     * Stays 0.0 when the JSON omits score, because the initializer runs through the no-argument
     * constructor.
     */
    @SerializedName("score")
    var score: Double = 0.0
        private set

    @SerializedName("title")
    private var title: String? = null
}
