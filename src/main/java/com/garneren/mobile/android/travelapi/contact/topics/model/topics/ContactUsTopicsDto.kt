/*
 * Gson contact-us topic: code, label, icon url and its sub-topics.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.topics

import com.google.gson.annotations.SerializedName

/**
 * Only subTopics has a non-null default, an empty list.
 */
data class ContactUsTopicsDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @SerializedName("subTopics")
    val subTopics: List<ContactUsSubtopicsDto> = emptyList()
)
