/*
 * Gson root of the contact-us topics answer: the topic list, empty by default.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.topics

import com.google.gson.annotations.SerializedName

data class ContactUsTopicsListDto(
    @SerializedName("topics")
    val topics: List<ContactUsTopicsDto> = emptyList()
)
