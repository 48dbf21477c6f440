package com.garneren.mobile.android.travelapi.contact.topics.entity

/**
 * The description element for the properties associated with the card
 * component.
 */

data class ContactUsTopics(

    /**
     * Code for the current topic
     */
    val code: String?,
    /**
     * Label for the current topic
     */
    val label: String?,
    /**
     * Topic icon in svg format
     */
    val iconUrl: String?,
    /**
     * List of subtopic entries for the current  topic
     */
    val subTopics: List<ContactUsSubTopics> = emptyList(),
)
