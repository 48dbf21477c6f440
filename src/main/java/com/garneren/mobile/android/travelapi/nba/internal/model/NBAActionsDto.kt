/*
 * Holds the JSON action array, and a null list maps to no actions.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAActionsDto {
    @SerializedName("action")
    var actions: List<NBAActionDto>? = null
        private set
}
