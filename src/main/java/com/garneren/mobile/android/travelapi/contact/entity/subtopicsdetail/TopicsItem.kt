package com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail

/**
 * An array of topic describes the couple of attributes : the identifier of
 * user journey context and its subtopic linked.
 */
data class TopicsItem(
    /**
     * User journey context
     */
    val topic: String?,

    val subtopic: String?
)
