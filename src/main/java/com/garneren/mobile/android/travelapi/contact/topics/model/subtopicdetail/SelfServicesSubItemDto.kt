package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

/**
 * Model that represents an object in the selfServices table.
 * - list : property called 'contents' which represent a list of ContentsItemDto
 * - object : property called 'topic' which represent a TopicDto object
 */
class SelfServicesSubItemDto(
    @SerializedName("contents") private val _contents: List<ContentsItemDto>? = null,
    @SerializedName("topic") val topicDto: TopicDto? = null
) {
    /**
     * Never null: a missing or JSON null 'contents' key reads as an empty list, while topicDto
     * itself may still be null.
     */
    val contents: List<ContentsItemDto>
        get() = _contents.orEmpty()
}
