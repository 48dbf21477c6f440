/*
 * Gson models of a ticket office's opening days and their time slots, with every field nullable.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * useDescription is a nullable Boolean and openingHours a nullable list; the factory copies both
 * unchanged.
 */
data class TicketOfficesOpeningDaysDto(
    @SerializedName("days") val days: String? = null,
    @SerializedName("useDescription") val useDescription: Boolean? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("openingHours") val openingHours: List<TicketOfficesOpeningHoursDto>? = null
)

/**
 * A start and end time kept as strings.
 */
data class TicketOfficesOpeningHoursDto(
    @SerializedName("startTime") val startTime: String? = null,
    @SerializedName("endTime") val endTime: String? = null
)
