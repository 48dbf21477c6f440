/*
 * Maps the contact-us topics DTO tree into a ContactUsResponse: toContactUsResponse converts each
 * topic with toContactUsTopics, which converts each of its subtopics with toContactUsSubTopics.
 * Fields are copied by name and list order is kept.
 */
package com.garneren.mobile.android.travelapi.contact.topics.factory

import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsResponse
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsSubTopics
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsTopics
import com.garneren.mobile.android.travelapi.contact.topics.model.topics.ContactUsSubtopicsDto
import com.garneren.mobile.android.travelapi.contact.topics.model.topics.ContactUsTopicsDto
import com.garneren.mobile.android.travelapi.contact.topics.model.topics.ContactUsTopicsListDto

/**
 * A subtopic carries only its code and label, while a topic also adds iconUrl.
 */
private fun ContactUsSubtopicsDto.toContactUsSubTopics() = ContactUsSubTopics(
    code = code,
    label = label
)

/**
 * Map a ContactUsTopicsListDto into a ContactUsResponse
 */
fun ContactUsTopicsListDto.toContactUsResponse() = ContactUsResponse(
    topics = topics.map { contactUsTopicsDto ->
        contactUsTopicsDto.toContactUsTopics()
    }
)

/**
 * Unlike the banner mapping, topics and subTopics are mapped without orEmpty, so these DTO lists
 * must be non-null types for map to compile.
 */
private fun ContactUsTopicsDto.toContactUsTopics(): ContactUsTopics {
    return ContactUsTopics(
        code = code,
        label = label,
        iconUrl = iconUrl,
        subTopics = subTopics.map { contactUsSubtopicsDto ->
            contactUsSubtopicsDto.toContactUsSubTopics()
        }
    )
}
