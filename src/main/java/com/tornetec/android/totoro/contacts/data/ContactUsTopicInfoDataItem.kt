/*
 * Sealed set of row kinds for the contact topics list: a single topic, a group of AI assistant
 * topics, a notification banner, or a data-free service row.
 */
package com.tornetec.android.totoro.contacts.data

import com.garneren.mobile.android.travelapi.contact.entity.banners.Banners
import com.garneren.mobile.android.travelapi.contact.topics.entity.ContactUsTopics

/**
 * Sealed class for Contact us topics item display
 */
sealed class ContactUsTopicInfoDataItem {
    data class TopicInformation(val topicItem: ContactUsTopics) : ContactUsTopicInfoDataItem()
    /**
     * Holds the whole list of topics so they form one row.
     */
    data class AiAssistantTopicInformation(val aiAssistantTopicList: List<ContactUsTopics>) : ContactUsTopicInfoDataItem()
    data class NotificationBanner(val banner: Banners) : ContactUsTopicInfoDataItem()
    /**
     * An object, so every service row is the same single instance with nothing to compare.
     */
    object ServiceInformation: ContactUsTopicInfoDataItem()
}
