/*
 * A single link whose href stays null when the JSON omits it.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBALink(
    @SerializedName("href") val href: String? = null
)
