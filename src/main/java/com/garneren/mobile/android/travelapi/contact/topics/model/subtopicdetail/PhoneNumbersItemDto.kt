/*
 * Gson-mapped phone entry. It holds the number itself, paired code and label fields for cost type,
 * access type, location, segment and reference timezone, and nested lists of phone types, spoken
 * languages and topics.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class PhoneNumbersItemDto {
    @SerializedName("phoneTypes")
    private val _phoneTypes: List<String>? = null

    /**
     * Each list property reads a private backing field that Gson fills. It returns an empty list
     * when the JSON key is missing or null, so callers can iterate without null checks.
     */
    val phoneTypes: List<String>
        get() = _phoneTypes ?: emptyList()

    @SerializedName("spokenLanguages")
    private val _spokenLanguageDto: List<SpokenLanguagesItemDto>? = null

    val spokenLanguages: List<SpokenLanguagesItemDto>
        get() = _spokenLanguageDto ?: emptyList()

    @SerializedName("topics")
    private val _topics: List<TopicsItemDto>? = null

    val topics: List<TopicsItemDto>
        get() = _topics ?: emptyList()

    /**
     * Code and label fields come in pairs; each is nullable and is read on its own.
     */
    @SerializedName("costTypeCode")
    val costTypeCode: String? = null

    @SerializedName("costTypeLabel")
    val costTypeLabel: String? = null

    @SerializedName("phoneAccessType")
    val phoneAccessType: String? = null

    @SerializedName("phoneAccessTypeLabel")
    val phoneAccessTypeLabel: String? = null

    @SerializedName("phoneLocation")
    val phoneLocation: String? = null

    @SerializedName("phoneLocationLabel")
    val phoneLocationLabel: String? = null

    @SerializedName("phoneNumber")
    val phoneNumber: String? = null

    @SerializedName("phoneSegment")
    val phoneSegment: String? = null

    @SerializedName("phoneSegmentLabel")
    val phoneSegmentLabel: String? = null

    @SerializedName("referenceTimezone")
    val referenceTimezone: String? = null

    @SerializedName("referenceTimezoneLabel")
    val referenceTimezoneLabel: String? = null

    @SerializedName("specificPhoneLabel")
    val specificPhoneLabel: String? = null

    @SerializedName("specificPhoneUrl")
    val specificPhoneUrl: String? = null
}
