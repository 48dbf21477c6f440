/*
 * Pairs the home and trip variants, which the factory converts separately, leaving null when a
 * variant is absent.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBADisplayDto {
    @SerializedName("home")
    var home: NBADisplayDetailsDto? = null
        private set

    @SerializedName("trip")
    var trip: NBADisplayDetailsDto? = null
        private set
}
