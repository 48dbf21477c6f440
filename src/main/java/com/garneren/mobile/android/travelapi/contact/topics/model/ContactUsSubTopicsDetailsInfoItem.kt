/*
 * Holds an optional sub-topic title and label, both null by default.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model

data class ContactUsSubTopicsDetailsInfoItem(
    val subTopicTitle: String? = null,
    val subTopicLabel: String? = null
)
