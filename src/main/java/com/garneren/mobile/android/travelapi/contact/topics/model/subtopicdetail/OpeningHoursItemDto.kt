/*
 * Gson model of one opening slot: start and end hours as strings, null when absent.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

data class OpeningHoursItemDto(
    @SerializedName("startHour") val startHour: String? = null,
    @SerializedName("endHour") val endHour: String? = null
)
