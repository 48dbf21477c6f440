/*
 * Fixed string values for the AI assistant analytics events, grouped by the event they feed.
 */
package com.tornetec.android.totoro.ai_assistant.analytics.constant

/**
 * Constants for Google Tag Manager (GTM) analytics.
 */
object AiAssistantGTMConstant {

    const val COMPONENT_NAME = "ai_assistant"
    /**
     * AiAssistantGTMEventTracking sends this as componentName and sends COMPONENT_NAME as
     * parentLabelKey, so the names here do not match the fields they fill.
     */
    const val COMPONENT_TYPE_ASSISTANT="mobileaib-conv-feedback"
    const val COMPONENT_VARIANT = "ai_assistant"
    const val COMPONENT_TYPE="button"
    const val COMPONENT_TYPE_ICON = "icon"

    // contact
    const val PAGE_CATEGORY = "contact_ai_assistant"
    /**
     * PAGE_CATEGORY_2 and PAGE_CATEGORY_4 hold the same value but fill different page view fields.
     */
    const val PAGE_CATEGORY_2 = "contact"
    const val PAGE_CATEGORY_4 = "contact"
    const val PAGE_CATEGORY_3 = "contact_info"


    //Live Chat Component
    const val LIVE_CHAT_COMPONENT_NAME = "live_chat_component"
    /**
     * Same value as COMPONENT_NAME; changing one does not change the other.
     */
    const val LIVE_CHAT_COMPONENT_LOCATION = "ai_assistant"

    // Additional information
    const val COMPONENT_VARIANT_ADDITIONAL_INFORMATION = "ai_assistant_legal_information"
    const val BUTTON_ADDITIONAL_INFORMATION = "see_more"

    //Overlay
    const val START_NEW_CHAT_OVERLAY_COMPONENT_NAME = "start_new_chat"
    const val START_NEW_CHAT_OVERLAY_COMPONENT_TYPE = "pop-up"
    const val START_NEW_CHAT_OVERLAY_COMPONENT_VARIANT_CANCEL = "cancel"
    const val START_NEW_CHAT_OVERLAY_COMPONENT_VARIANT_LAUNCH = "cta"
    const val TYPE_WARNING = "warning"
    const val BUTTON_FEEDBACK_ASSISTANT_COMPONENT = "feedback_ai_assistant"



}
