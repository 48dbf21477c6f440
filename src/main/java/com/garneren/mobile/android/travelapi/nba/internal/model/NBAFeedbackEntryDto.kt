/*
 * Feedback entry holding an interaction type, a component, action ids and optional bought actions.
 * Every field is set once through the constructor.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAFeedbackEntryDto(
    @SerializedName("interactionType") private val interactionType: String,
    @SerializedName("component") private val component: String,
    @SerializedName("actionIdList") private val actionIdList: List<String>,
    @SerializedName("actionBoughtList") private val actionBoughtList: List<NBAActionBoughtDto>?
)
