package com.garneren.mobile.android.travelapi.contact.topics.entity

/**
 * A JSON array with topics detail: json topics array with topics and subTopics
 */

data class ContactUsResponse(

    val topics: List<ContactUsTopics> = emptyList()
)
