/*
 * Translates Contact Us enum values into the fixed strings and flags used as event-tracking
 * parameters. Each method is a stateless `when` expression without an else branch, so the compiler
 * requires every case of its argument type to be covered. Callers receive a plain Triple, so they
 * must rely on the position of each element.
 */
package com.tornetec.android.totoro.contacts.analytics.usecase

import com.tornetec.android.totoro.contacts.enums.ContactUsActionType
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum

class ContactUsEventTrackingParamUseCase {

    /**
     * Returns a lowercase snake_case label for the tapped banner element; for example READ_MORE
     * yields read_more.
     */
    fun mapBannerEventValue(contactUsBannerEventValueEnum: ContactUsBannerEventValue): String {
        return when (contactUsBannerEventValueEnum) {
            ContactUsBannerEventValue.LINK -> "link"
            ContactUsBannerEventValue.BANNER -> "banner"
            ContactUsBannerEventValue.READ_MORE -> "read_more"
            ContactUsBannerEventValue.BUTTON -> "button"
        }
    }

    /**
     * Both action types share contact_notification as the second element; the first element
     * differs, and the third names the element kind, link or button.
     */
    fun mapActionTypeParams(contactUsActionType: ContactUsActionType): Triple<String, String, String> {
        return when (contactUsActionType) {
            ContactUsActionType.CONTACT_US_CALL_TO_ACTION -> Triple("contact_notification_link", "contact_notification", "link")
            ContactUsActionType.CONTACT_US_GOT_IT -> Triple("contact_notification_confirm", "contact_notification", "button")
        }
    }

    /**
     * The topic and subtopic screens map to parallel triples; for example, the subtopic screen
     * gives contact_subtopic_selection, contact_subtopic and select_subtopic.
     */
    fun mapScreenTypeEventNames(contactUsScreenTypeEnum: ContactUsScreenTypeEnum): Triple<String, String, String> {
        return when (contactUsScreenTypeEnum) {
            ContactUsScreenTypeEnum.CONTACT_US_TOPIC_SCREEN -> Triple("contact_topic_selection", "contact_topic", "select_topic")
            ContactUsScreenTypeEnum.CONTACT_US_SUB_TOPIC_SCREEN -> Triple("contact_subtopic_selection", "contact_subtopic", "select_subtopic")
        }
    }

    /**
     * For each screen the first two strings are identical, and the Boolean is true only for the
     * topic screen.
     */
    fun mapScreenTypeFlags(contactUsScreenTypeEnum: ContactUsScreenTypeEnum): Triple<String, String, Boolean> {
        return when (contactUsScreenTypeEnum) {
            ContactUsScreenTypeEnum.CONTACT_US_TOPIC_SCREEN -> Triple("contact_topic", "contact_topic", true)
            ContactUsScreenTypeEnum.CONTACT_US_SUB_TOPIC_SCREEN -> Triple("contact_subtopic", "contact_subtopic", false)
        }
    }
}
