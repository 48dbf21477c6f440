package com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail

/**
 * The description element for the properties associated with the card
 * component.
 */
data class Topic(
    /**
     * User journey context
     */
    val topic: String?,

    val subtopic: String?
)
