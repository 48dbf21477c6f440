package com.garneren.mobile.android.travelapi.contact.topics.entity

/**
 * Both fields are nullable, so a sub-topic may arrive without code or label.
 */
data class ContactUsSubTopics(
    /**
     * Code for the topic within the subTopic section
     */
    val code: String?,
    /**
     * Label for the topic within the subTopic section
     */
    val label: String?
)
