package com.garneren.mobile.android.travelapi.contact.topics.entity

/**
 * A TopicCardInfo object
 */

data class ContactUsSubTopicsDetailsInfoItem(

    val subTopicTitle: String?,

    /**
     * Information about the current topic
     */
    val subTopicLabel: String?
)
