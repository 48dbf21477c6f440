/*
 * Builds analytics parameter maps for contact screens and user actions, and sends each one as a
 * "contact_action" event through the injected repository. Values that depend on a banner, an
 * action type or a screen type come from the param use case, which returns three values that each
 * method destructures by position; every other value is a fixed string. Each map ends with
 * defaultParams. Several methods add an impression block only when their topic or label input is
 * non-empty. The class changes no state between calls, so its methods can be called in any order.
 */
package com.tornetec.android.totoro.contacts.analytics

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.contacts.analytics.usecase.ContactUsEventTrackingParamUseCase
import com.tornetec.android.totoro.contacts.enums.ContactUsActionType
import com.tornetec.android.totoro.contacts.enums.ContactUsBannerEventValue
import com.tornetec.android.totoro.contacts.enums.ContactUsScreenTypeEnum
import java.util.Locale

class ContactUsEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val contactUsEventTrackingParamUseCase: ContactUsEventTrackingParamUseCase
) {

    /**
     * Appended last to every event map. With Kotlin's map plus, a later key wins, so an earlier
     * z_application entry would be replaced by "contact".
     */
    private val defaultParams = mapOf(
        "z_application" to "contact"
    )

    fun trackBannerAction(
        contactUsActionType: ContactUsActionType,
        contactUsBannerEventValueEnum: ContactUsBannerEventValue
    ) {
        // The use case translates the banner value first, so z_eventvalue holds the mapped result
        // rather than the enum that was passed in.
        val mappedBannerEventValueEnum = contactUsEventTrackingParamUseCase.mapBannerEventValue(contactUsBannerEventValueEnum)
        // Destructured by position: the first component becomes z_support, the second ti and the
        // third dl. Reordering the use case's return would swap these keys without any compile
        // error.
        val (useCaseSupportValue, useCaseTiValue, useCaseDlValue) = contactUsEventTrackingParamUseCase.mapActionTypeParams(contactUsActionType)

        val firebaseParams = mapOf(
            "z_support" to useCaseSupportValue,
            "ti" to useCaseTiValue,
            "dl" to useCaseDlValue,
            "z_eventplace" to "contact",
            "z_eventtype" to "notification",
            "z_eventvalue" to mappedBannerEventValueEnum
        ) + defaultParams

        firebaseRepository.sendEvent("contact_action", firebaseParams)
    }

    /**
     * The impression keys with status S are always sent here, unlike the topic-based methods
     * below, where they depend on the input.
     */
    fun trackBannerImpression(contactUsBannerEventValue: ContactUsBannerEventValue) {
        val mappedBannerEventValueEnum = contactUsEventTrackingParamUseCase.mapBannerEventValue(contactUsBannerEventValue)
        val firebaseParams = mapOf(
            "z_support" to "contact_banner",
            "ti" to "contact_topic",
            "dl" to "link",
            "z_eventplace" to "contact",
            "z_eventtype" to "banner",
            "z_eventvalue" to mappedBannerEventValueEnum
        ) + mapOf(
            "z_impression" to "banner",
            "z_impr_ref" to "notification",
            "z_impr_status" to "S"
        ) + defaultParams

        firebaseRepository.sendEvent("contact_action", firebaseParams)
    }

    /**
     * Every value is constant, so this event never depends on input.
     */
    fun trackFlyingBlueLogin() {
        val fbEventParams = mapOf(
            "z_support" to "contact_log_in",
            "ti" to "contact_topic",
            "dl" to "link",
            "z_eventplace" to "contact",
            "z_eventtype" to "flying_blue_banner",
            "z_eventvalue" to "login"
        ) + defaultParams

        firebaseRepository.sendEvent("contact_action", fbEventParams)
    }

    fun trackMenuItemClick(
        eventValue: String,
        contactUsScreenTypeEnum: ContactUsScreenTypeEnum
    ) {
        // Here the third component becomes z_eventtype and dl is fixed to menu_item. eventValue is
        // sent exactly as given, with no normalising.
        val (useCaseSupportValue, useCaseTiValue, useCaseZEventTypeValue) = contactUsEventTrackingParamUseCase.mapScreenTypeEventNames(contactUsScreenTypeEnum)

        val firebaseParams = mapOf(
            "z_support" to useCaseSupportValue,
            "ti" to useCaseTiValue,
            "dl" to "menu_item",
            "z_eventplace" to "contact",
            "z_eventtype" to useCaseZEventTypeValue,
            "z_eventvalue" to eventValue
        ) + defaultParams

        firebaseRepository.sendEvent("contact_action", firebaseParams)
    }

    fun trackOnlineFormClick(topicValue: String, subTopicValue: String) {
        val fbEventParams = mapOf(
            "z_support" to "contact_info_online_form",
            "ti" to "contact_info",
            "dl" to "link",
            "z_eventplace" to "contact",
            "z_eventtype" to "online_form",
            "z_eventvalue" to "link"
        )
        // This map stays empty when both topic and subtopic are empty, and the event then carries
        // no impression keys at all.
        val impressionParams = mutableMapOf<String, String>()
        if (topicValue.isNotEmpty() || subTopicValue.isNotEmpty()) {
            impressionParams["z_impression"] = "online_form"
            // For example, topic "baggage" with an empty subtopic gives "baggage;". The separator
            // is kept even when one side is empty.
            impressionParams["z_impr_ref"] = "$topicValue;$subTopicValue"
            impressionParams["z_impr_status"] = "S"
        }

        firebaseRepository.sendEvent("contact_action", fbEventParams + impressionParams + defaultParams)
    }

    fun trackPhoneClick(topicValue: String, subTopicValue: String) {
        val fbEventParams = mapOf(
            "z_support" to "contact_info_phone",
            "ti" to "contact_info",
            "dl" to "link",
            "z_eventplace" to "contact",
            "z_eventtype" to "phone",
            "z_eventvalue" to "call_by_phone"
        )
        val impressionParams = mutableMapOf<String, String>()
        if (topicValue.isNotEmpty() || subTopicValue.isNotEmpty()) {
            impressionParams["z_impression"] = "phone"
            impressionParams["z_impr_ref"] = "$topicValue;$subTopicValue"
            impressionParams["z_impr_status"] = "S"
        }

        firebaseRepository.sendEvent("contact_action", fbEventParams + impressionParams + defaultParams)
    }

    fun trackSocialMediaClick(topicValue: String, subTopicValue: String, socialMediaType: String) {
        val fbEventParams = mapOf(
            "z_support" to "contact_info_social_media",
            "ti" to "contact_info",
            "dl" to "button",
            "z_eventplace" to "contact",
            "z_eventtype" to "social_media",
            "z_eventvalue" to socialMediaType
        )

        // Follows the same rule as the online form and phone methods: impression keys are added
        // only when a topic or subtopic is set.
        val impressionParams = mutableMapOf<String, String>()
        if (topicValue.isNotEmpty() || subTopicValue.isNotEmpty()) {
            impressionParams["z_impression"] = "social_media"
            impressionParams["z_impr_ref"] = "$topicValue;$subTopicValue"
            impressionParams["z_impr_status"] = "S"
        }
        firebaseRepository.sendEvent("contact_action", fbEventParams + impressionParams + defaultParams)
    }

    /**
     * A screen view with no event place, type or value keys, unlike the click methods.
     */
    fun trackNotificationScreen() {
        val params = mapOf(
            "z_support" to "contact_notification",
            "ti" to "contact_notification",
            "dl" to "screenview",
        ) + defaultParams

        firebaseRepository.sendEvent("contact_action", params)
    }

    fun trackContactInfoScreen(topicValue: String, subTopicValue: String) {
        val base = mapOf(
            "z_support" to "contact_info",
            "ti" to "contact_info",
            "dl" to "screenview",
        )

        val impressionParams = mutableMapOf<String, String>()
        if (topicValue.isNotEmpty() || subTopicValue.isNotEmpty()) {
            // Lists all three contact channels in one semicolon-joined value with status O, while
            // each per-channel click method sends a single channel with status S.
            impressionParams["z_impression"] = "online_form;phone;social_media"
            impressionParams["z_impr_ref"] = "$topicValue;$subTopicValue"
            impressionParams["z_impr_status"] = "O"
        }

        firebaseRepository.sendEvent("contact_action", base + impressionParams + defaultParams)
    }

    fun trackScreenView(
        contactUsScreenTypeEnum: ContactUsScreenTypeEnum,
        user: User?,
        pageLabel: String?
    ) {
        // The third component is a flag that decides below whether the login and tier keys are
        // added.
        val (useCaseSupportValue, useCaseTiValue, useCaseUserFlag) = contactUsEventTrackingParamUseCase.mapScreenTypeFlags(contactUsScreenTypeEnum)

        val base = mapOf(
            "z_support" to useCaseSupportValue,
            "ti" to useCaseTiValue,
            "dl" to "screenview",
        )

        val impressionParams = mutableMapOf<String, String>()
        if (pageLabel.isNotNullOrEmpty()) {
            // Locale.US makes the lowercasing independent of the device language. For example,
            // "Flight Delay" becomes "flight_delay". Only spaces are replaced; any other
            // characters pass through unchanged.
            impressionParams["z_impression"] = pageLabel.replace(" ", "_").lowercase(Locale.US)
            impressionParams["z_impr_ref"] = "notification"
            impressionParams["z_impr_status"] = "O"
        }

        // Some screens also report the login state and loyalty tier of the user
        if (useCaseUserFlag) {
            // With a null user, the safe call makes z_ffp_tier_level null. The login flag comes
            // from AnalyticsUtils, given the same user, which may be null.
            val userParams = mapOf(
                "z_login" to AnalyticsUtils.getLoginFlag(user),
                "z_ffp_tier_level" to user?.tierLevelCode,
            )
            firebaseRepository.sendEvent("contact_action", base + impressionParams + userParams + defaultParams)
        } else {
            firebaseRepository.sendEvent("contact_action", base + impressionParams + defaultParams)
        }
    }
}
