/*
 * Sends GTM page views and component events for the contact flow through the repository. Page
 * views build a PageViewProductParams from the chosen topic and subtopic and go through
 * sendPageViewEvent. The AI assistant methods build a ComponentParams, convert it with toMap and
 * send it through sendGTMEvent. The class holds no state beyond the repository.
 */
package com.tornetec.android.totoro.contacts.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ComponentParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams

class ContactUsGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun sendLandingPage() {
        val pageParams = PageViewProductParams(
            pageTitleCustom = "contact_landing",
            pageContext = "contact_topic",
            siteSection = "contact"
        )
        firebaseRepository.sendPageViewEvent(pageParams)
    }

    /**
     * The page title is "contact_" plus the topic as passed, so "baggage" gives "contact_baggage".
     * No lowercasing or space replacement is applied.
     */
    fun sendSubtopicPage(selectedTopic: String) {
        val pageParams = PageViewProductParams(
            pageTitleCustom = "contact_$selectedTopic",
            pageContext = "contact_subtopic",
            siteSection = "contact"
        )
        firebaseRepository.sendPageViewEvent(pageParams)
    }

    fun sendContactInfoPage(selectedTopic: String, selectedSubTopic: String) {
        // The title is still built from the topic only, and the subtopic goes into pageNameOld.
        val pageParams = PageViewProductParams(
            pageTitleCustom = "contact_$selectedTopic",
            pageNameOld = selectedSubTopic,
            pageContext = "contact_info",
            siteSection = "contact"
        )
        firebaseRepository.sendPageViewEvent(pageParams)
    }

    /**
     * Shares every field with sendAiAssistantComponent except componentType and action. It is sent
     * as interaction_component rather than view_component.
     */
    fun sendAiAssistantClick() {
        val interaction = ComponentParams(
            componentName = "ai_assistant",
            labelKey = "new_chat",
            labelKeyIndex = 1,
            componentSelectorName = "live_chat_component",
            parentLabelKey = "ai_assistant",
            componentType = "button",
            action = "click",
        )

        firebaseRepository.sendGTMEvent(
            "interaction_component",
            interaction.toMap()
        )
    }

    fun sendAiAssistantComponent() {
        val componentParams = ComponentParams(
            componentName = "ai_assistant",
            labelKey = "new_chat",
            labelKeyIndex = 1,
            componentSelectorName = "live_chat_component",
            parentLabelKey = "ai_assistant",
            componentType = "card",
            action = "open",
        )
        firebaseRepository.sendGTMEvent(
            "view_component",
            componentParams.toMap()
        )
    }
}
