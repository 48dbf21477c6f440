package com.tornetec.android.totoro.contacts.enums

/**
 * Identifies which Contact us screen is shown: topics or sub topics.
 */
enum class ContactUsScreenTypeEnum {
    /**
     * Contact us topics screen id.
     */
    CONTACT_US_TOPIC_SCREEN,
    /**
     * Contact us sub topics screen id.
     */
    CONTACT_US_SUB_TOPIC_SCREEN
}
