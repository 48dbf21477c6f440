/*
 * Gson pair of topic and subtopic strings, both null when absent.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

data class TopicDto(
    @SerializedName("topic") val topic: String? = null,
    @SerializedName("subtopic") val subtopic: String? = null
)
