/*
 * Builds analytics parameter objects for the AI assistant screens and hands each one to the
 * injected IFirebaseRepository. Every method fills a ComponentParams, OverlayParams, BannerParams
 * or PageViewProductParams from fixed AiAssistantGTMConstant values plus any caller values. All
 * but one then send it as a named GTM event through sendGTMEvent with toMap(); the contact page
 * view goes through sendPageViewEvent instead. The class keeps no state besides the repository, so
 * the methods need no call order.
 */
package com.tornetec.android.totoro.ai_assistant.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.BannerParams
import com.garneren.mobile.android.cul.analytics.model.ComponentParams
import com.garneren.mobile.android.cul.analytics.model.OverlayParams
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.ai_assistant.analytics.constant.AiAssistantGTMConstant

/**
 * Each call builds a new parameter object and sends it at once; nothing is cached or batched here.
 */
class AiAssistantGTMEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackAdditionalInformation() {
        val params = ComponentParams(
            action = "click",
            labelKey = AiAssistantGTMConstant.BUTTON_ADDITIONAL_INFORMATION,
            componentType = AiAssistantGTMConstant.COMPONENT_TYPE,
            componentName = AiAssistantGTMConstant.COMPONENT_VARIANT_ADDITIONAL_INFORMATION
        )

        firebaseRepository.sendGTMEvent("view_additional_information", params.toMap())
    }

    /**
     * labelKeyIndex is componentIndex plus one, so componentIndex 0 is sent as 1, whereas
     * trackInteractionComponent sends its index unchanged. labelKey is sent as null, and the
     * button's own gtmId goes in componentSelectorName.
     */
    fun trackLiveChatClick(gtmId: String, componentIndex: Int, pageIndex: Int) {
        val params = ComponentParams(
            action = "click",
            parentLabelKey = AiAssistantGTMConstant.LIVE_CHAT_COMPONENT_LOCATION,
            componentName = AiAssistantGTMConstant.LIVE_CHAT_COMPONENT_NAME,
            componentType = AiAssistantGTMConstant.COMPONENT_TYPE,
            componentSelectorName = gtmId,
            labelKey = null,
            parentLabelKeyIndex = pageIndex,
            labelKeyIndex = componentIndex + 1
        )
        firebaseRepository.sendGTMEvent("click_interaction", params.toMap())
    }

    /**
     * Only the label, the two indexes and the action string come from the caller; every other
     * field is a fixed constant shared with trackFeedbackComponentView.
     */
    fun trackInteractionComponent(
        labelKey: String,
        componentIndex: Int,
        pageIndex: Int,
        action: String
    ) {
        val params = ComponentParams(
            action = action,
            labelKey = labelKey,
            labelKeyIndex = componentIndex,
            parentLabelKeyIndex = pageIndex,
            componentName = AiAssistantGTMConstant.COMPONENT_TYPE_ASSISTANT,
            componentType = AiAssistantGTMConstant.COMPONENT_TYPE_ICON,
            componentSelectorName = AiAssistantGTMConstant.COMPONENT_VARIANT,
            parentLabelKey = AiAssistantGTMConstant.COMPONENT_NAME
        )
        firebaseRepository.sendGTMEvent("interaction_component", params.toMap())
    }

    /**
     * This is a visibility event with no component index; only pageIndex locates it.
     */
    fun trackFeedbackComponentView(pageIndex: Int) {
        val params = ComponentParams(
            action = "visibility",
            labelKey = AiAssistantGTMConstant.BUTTON_FEEDBACK_ASSISTANT_COMPONENT,
            parentLabelKeyIndex = pageIndex,
            labelKeyIndex = null,
            componentName = AiAssistantGTMConstant.COMPONENT_TYPE_ASSISTANT,
            componentType = AiAssistantGTMConstant.COMPONENT_TYPE_ICON,
            componentSelectorName = AiAssistantGTMConstant.COMPONENT_VARIANT,
            parentLabelKey = AiAssistantGTMConstant.COMPONENT_NAME
        )
        firebaseRepository.sendGTMEvent("view_component", params.toMap())
    }

    fun trackContactPageView() {
        // The constants do not line up with the field names: pageContext gets PAGE_CATEGORY_3,
        // siteSection gets PAGE_CATEGORY_2, pageNameOld gets PAGE_CATEGORY_4 and pageTitleCustom
        // gets PAGE_CATEGORY.
        val pageVIewProductParams = PageViewProductParams(
            pageContext = AiAssistantGTMConstant.PAGE_CATEGORY_3,
            siteSection = AiAssistantGTMConstant.PAGE_CATEGORY_2,
            pageNameOld = AiAssistantGTMConstant.PAGE_CATEGORY_4,
            pageTitleCustom = AiAssistantGTMConstant.PAGE_CATEGORY
        )
        firebaseRepository.sendPageViewEvent(pageVIewProductParams)

    }

    fun trackStartNewChatOverlayView() {
        // When the overlay is shown, both options are listed, cancel first and then cta.
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_NAME,
            componentType = AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_TYPE,
            options = listOf(AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_VARIANT_CANCEL,AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_VARIANT_LAUNCH)
        )
        firebaseRepository.sendGTMEvent("view_overlay", overlayParams.toMap())

    }

    /**
     * The option string is sent unchecked as the only entry in options, so it should match one of
     * the two values listed when the overlay was shown.
     */
    fun trackStartNewChatOverlaySelection(option: String) {
        val overlayParams = OverlayParams(
            responseRequired = true,
            componentSelectorName = AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_NAME,
            componentType = AiAssistantGTMConstant.START_NEW_CHAT_OVERLAY_COMPONENT_TYPE,
            options = listOf(option)
        )
        firebaseRepository.sendGTMEvent("select_overlay", overlayParams.toMap())
    }

    fun trackWarningBannerView(warningMessage: String?, warningCode: String?) {
        // The message code is uppercased before sending, so "net_err" becomes "NET_ERR". A null
        // code stays null through the safe call, and the message is passed on unchanged.
        val standardWarningBannerParams = BannerParams(
            bannerType = AiAssistantGTMConstant.TYPE_WARNING,
            content = warningMessage,
            messageCode = warningCode?.uppercase()
        )
        firebaseRepository.sendGTMEvent(
            "view_banner",
            standardWarningBannerParams.toMap()
        )
    }

}
