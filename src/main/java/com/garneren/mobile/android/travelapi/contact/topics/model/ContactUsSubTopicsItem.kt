/*
 * Groups a required list of ContactUsSubTopics entities under an optional title.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model

import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopics

data class ContactUsSubTopicsItem(
    val subTopicTitle: String? = null,
    val subTopics: List<ContactUsSubTopics>
)
