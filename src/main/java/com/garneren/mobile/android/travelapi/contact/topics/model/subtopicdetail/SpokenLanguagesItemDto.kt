package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Model that represents an object in the spokenLanguages table.
 * - list: property called 'openingDays' which represent a list of OpeningDaysItemDto
 * - list: property called 'languages' which represent a list of LanguagesItemDto
 * - boolean : property called 'is24_7' that represents a boolean
 * - string : property called 'is24_7Label' which represent a string
 */
class SpokenLanguagesItemDto {
    @SerializedName("openingDays") private var _openingDayDtos: List<OpeningDaysItemDto>? = null

    @SerializedName("languages") private var _languages: List<LanguagesItemDto>? = null
    /**
     * Nullable Boolean: null means the key was absent or null, and callers must tell that apart
     * from false.
     */
    @SerializedName("is24_7") val is24_7: Boolean? = null
    @SerializedName("is24_7Label") val is24_7Label: String? = null


    /**
     * Both getters return an empty list, never null.
     */
    val languages: List<LanguagesItemDto> get() = _languages.orEmpty()
    val openingDays: List<OpeningDaysItemDto> get() = _openingDayDtos.orEmpty()
}
