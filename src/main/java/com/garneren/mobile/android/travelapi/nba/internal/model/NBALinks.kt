/*
 * A link set whose feedback entry supplies the feedback URL for both factories.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBALinks (
    @SerializedName("feedback")
    val feedbackUrl: NBALink? = null
)
