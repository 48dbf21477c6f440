/*
 * Gson-mapped opening schedule for a group of days, with hours, a label and a closed flag.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class OpeningDaysItemDto {
    @SerializedName("days")
    private val _days: List<String>? = null

    /**
     * The private backing fields take the raw JSON lists, and these getters turn null into an
     * empty list.
     */
    val days: List<String>
        get() = _days ?: emptyList()

    @SerializedName("openingHours")
    private val _openingHourDtos: List<OpeningHoursItemDto>? = null

    val openingHours: List<OpeningHoursItemDto>
        get() = _openingHourDtos ?: emptyList()

    @SerializedName("daysLabel")
    val daysLabel: String? = null

    /**
     * Nullable Boolean, so a missing key can be told apart from false.
     */
    @SerializedName("isClosed")
    val isClosed: Boolean? = null
}
