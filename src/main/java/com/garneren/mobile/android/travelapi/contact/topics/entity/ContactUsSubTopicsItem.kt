package com.garneren.mobile.android.travelapi.contact.topics.entity

/**
 * List of subtopic entries for the  topic
 */

data class ContactUsSubTopicsItem(

    /**
     * Topic title of the page
     */
    val subTopicTitle: String?,

    /**
     * List of subtopic entries for the current  topic
     */
    val subTopics: List<ContactUsSubTopics>,
)
