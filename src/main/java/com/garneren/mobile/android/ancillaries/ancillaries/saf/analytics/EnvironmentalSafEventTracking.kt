/*
 * Builds analytics parameter maps for the environmental and SAF ancillary screens and sends them
 * through `IFirebaseRepository`. Most methods send an "ancillaries_action" event. They derive `ti`
 * and `z_flow_name` from the checkout flow's `analyticsName`, then add the fixed application param
 * and the parent application params from `AncillariesCommonEventParamUseCase`. The add-to-cart
 * method instead sends an MMP in-app event built from content and price data. The class keeps no
 * state between calls apart from the constant application map.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants.EnvironmentalSafLinkType
import com.garneren.mobile.android.ancillaries.ancillaries.saf.analytics.constants.toAnalyticsValue
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase

internal class EnvironmentalSafEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
) {

    /**
     * These are the parameter keys and fixed values shared by all events. Names and values do not
     * always line up (for example, `KEY_V_SUPPORT` maps to "z_support"), so go by the string
     * values when matching dashboards.
     */
    companion object {
        // Common
        internal const val ANCILLARIES_ACTION = "ancillaries_action"
        private const val KEY_V_SUPPORT = "z_support"
        private const val KEY_TI = "ti"
        private const val KEY_V_DOMAIN = "z_flow_name"
        private const val DL_KEY = "dl"
        private const val APPLICATION_KEY = "z_application"
        private const val APPLICATION_VALUE = "ancillaries"
        private const val ANCILLARIES_ENVIRONMENTAL = "ancillaries_environmental"
        private const val ANCILLARIES_ENVIRONMENTAL_CO2_EMISSIONS =
            "ancillaries_environmental_co2_emissions"
        /**
         * This holds the same string as `V_EVENTVALUE_MANDATORY_LEARN_MORE`; the two events are
         * told apart by `z_eventtype` and `z_support`, not by this value.
         */
        private const val V_EVENTVALUE_CO2_LEARN_MORE = "learn_more"
        private const val V_EVENTVALUE_CO2_READ_MORE = "read_more"
        private const val DL_SCREENVIEW = "screenview"
        private const val DL_BUTTON = "button"

        // Support values
        private const val ANCILLARIES_ENVIRONMENTAL_MANDATORY_SAF =
            "ancillaries_environmental_mandatory_saf"
        private const val ANCILLARIES_ENVIRONMENTAL_MANDATORY_SAF_LEARN_MORE =
            "ancillaries_environmental_mandatory_saf_learn_more"

        // Title values
        private const val SAF_ENVIRONMENTAL_MANDATORY_SAF =
            "_environmental_mandatory_saf"
        private const val SAF_ENVIRONMENTAL_CO2_EMISSIONS =
            "_environmental_co2_emissions"

        // Impression (for mandatory SAF)
        private const val IMPRESSION_KEY = "z_impression"
        private const val MANDATORY_IMPRESSION_VALUE = "mandatory_extra_saf_notification"
        private const val IMPR_STATUS_KEY = "z_impr_status"
        private const val IMPR_STATUS_OPEN = "O"
        private const val IMPR_STATUS_SHOW = "S"

        // z_eventplace, z_eventtype
        private const val V_EVENTPLACE = "z_eventplace"
        private const val V_EVENTTYPE = "z_eventtype"
        private const val V_EVENTTYPE_MANDATORY_VALUE = "mandatory_saf"
        private const val V_EVENTTYPE_CO2_VALUE = "co2_emissions"
        private const val V_EVENTTYPE_WHAT_WE_DO_VALUE = "what_we_do"
        private const val V_EVENTVALUE = "z_eventvalue"

        // z_eventvalue
        private const val V_EVENTVALUE_MANDATORY_LEARN_MORE = "learn_more"

        private const val V_EVENTVALUE_WHAT_WE_DO_MANDATORY = "more_about_saf"

        private const val ADD_TO_CART_ANCILLARY = "af_add_to_cart_ancillary"
    }

    /**
     * Application params
     */
    private val applicationParams: Map<String, String> = mapOf(
        APPLICATION_KEY to APPLICATION_VALUE
    )

    /**
     * Track the "more about SAF" link of the what-we-do section.
     */
    fun trackSafLinkClick(
        origin: AnalyticsCheckoutFlow,
        linkType: EnvironmentalSafLinkType,
    ) {
        // The same name fills `z_flow_name` and prefixes `ti`. With an `analyticsName` of
        // "checkout", `ti` becomes "checkout_environmental".
        val originText = origin.analyticsName

        // Kotlin map `+` lets the right-hand map win on duplicate keys. Any key returned by
        // `buildParentApplicationParams` or in `applicationParams` therefore overrides the same
        // key set earlier in these literals, in every method here.
        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION, mapOf(
                KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL,
                KEY_TI to originText + "_environmental",
                DL_KEY to DL_SCREENVIEW,
                KEY_V_DOMAIN to originText,
                V_EVENTPLACE to ANCILLARIES_ENVIRONMENTAL,
                V_EVENTTYPE to V_EVENTTYPE_WHAT_WE_DO_VALUE,
                V_EVENTVALUE to V_EVENTVALUE_WHAT_WE_DO_MANDATORY,
            ) + applicationParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * Track the screen view of the environmental page, with the mandatory SAF impression
     * when it is presented.
     */
    @Deprecated(
        "This event was renamed in a previous Poke story. " +
            "It will effectively be deleted in the future."
    )
    fun trackMandatorySafImpression(origin: AnalyticsCheckoutFlow, isPresented: Boolean) {
        val originText = origin.analyticsName
        val safTypeParams = mapOf(
            KEY_TI to originText + "_environmental",
            KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL,
            DL_KEY to DL_SCREENVIEW,
            KEY_V_DOMAIN to originText,
        )
        // When the notice is not presented, only the base screen-view keys are sent, with no
        // impression keys.
        val safMandatoryScreenViewParams = when (isPresented) {
            true -> mapOf(
                IMPRESSION_KEY to MANDATORY_IMPRESSION_VALUE,
                IMPR_STATUS_KEY to IMPR_STATUS_OPEN
            )
            false -> emptyMap()
        }
        // The impression map comes after the base keys, so it would override them on a clash; the
        // two maps share no key today.
        val params = safTypeParams + safMandatoryScreenViewParams

        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION, params + applicationParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }

    /**
     * Track the screen view of the page opened from a SAF link.
     */
    @Deprecated(
        "This event was renamed in a previous Poke story. " +
            "It will effectively be deleted in the future."
    )
    fun trackSafLinkScreenView(
        origin: AnalyticsCheckoutFlow,
        linkType: EnvironmentalSafLinkType,
    ) {
        val originText = origin.analyticsName
        // This suffix is used twice. If `toAnalyticsValue()` returned "x", `z_support` would be
        // "ancillaries_environmental_x" and `ti` would be "<flow>_environmental_x".
        val safTypeText = linkType.toAnalyticsValue()

        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION, mapOf(
                KEY_V_SUPPORT to "ancillaries_environmental_" + safTypeText,
                KEY_TI to originText + "_environmental_" + safTypeText,
                DL_KEY to DL_SCREENVIEW,
                KEY_V_DOMAIN to originText,
            ) + applicationParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * Track the screen view of the mandatory SAF page.
     */
    @Deprecated(
        "This event was renamed in a previous Poke story. " +
            "It will effectively be deleted in the future."
    )
    fun trackMandatorySafScreenView(
        origin: AnalyticsCheckoutFlow,
    ) {
        val originText = origin.analyticsName
        // This method has no `z_eventplace`, `z_eventtype` or `z_eventvalue`. It only records the
        // screen view, using the mandatory-SAF `ti` and `z_support`.
        val params = mapOf(
            KEY_TI to originText + SAF_ENVIRONMENTAL_MANDATORY_SAF,
            KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL_MANDATORY_SAF,
            DL_KEY to DL_SCREENVIEW,
            KEY_V_DOMAIN to originText,
        )

        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION,
            params + applicationParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * Track when a user adds the products to his cart
     */
    fun trackAddToCartAncillary(content: String, data: TotalPriceData?) {
        // This goes to the MMP in-app channel, not to "ancillaries_action". A null `data` passes
        // null for both value and currency to `buildContentParams`.
        firebaseRepository.sendMMPInAppEvent(
            ADD_TO_CART_ANCILLARY,
            params = ancillariesCommonEventParamUseCase.buildContentParams(
                content = content,
                value = data?.monetaryAmount,
                currency = data?.currencyCode
            )
        )
    }

    /**
     * Track the CO2 emissions read more link.
     */
    fun trackCo2ReadMore(origin: AnalyticsCheckoutFlow) {
        val originText = origin.analyticsName
        // This uses the general environmental `z_support` and "_environmental" `ti`, unlike
        // `trackCo2LearnMore`, which uses the CO2-specific support and title values.
        val params = mapOf(
            KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL,
            KEY_TI to originText + "_environmental",
            DL_KEY to DL_SCREENVIEW,
            KEY_V_DOMAIN to originText,
            V_EVENTPLACE to ANCILLARIES_ENVIRONMENTAL,
            V_EVENTTYPE to V_EVENTTYPE_CO2_VALUE,
            V_EVENTVALUE to V_EVENTVALUE_CO2_READ_MORE
        )

        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION, params + applicationParams +
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    fun trackCo2LearnMore(origin: AnalyticsCheckoutFlow) {
        val originText = origin.analyticsName
        // This differs from `trackCo2ReadMore` only in `z_support`, the `ti` suffix
        // "_environmental_co2_emissions" and the event value "learn_more".
        val params = mapOf(
            KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL_CO2_EMISSIONS,
            KEY_TI to originText + SAF_ENVIRONMENTAL_CO2_EMISSIONS,
            DL_KEY to DL_SCREENVIEW,
            KEY_V_DOMAIN to originText,
            V_EVENTPLACE to ANCILLARIES_ENVIRONMENTAL,
            V_EVENTTYPE to V_EVENTTYPE_CO2_VALUE,
            V_EVENTVALUE to V_EVENTVALUE_CO2_LEARN_MORE
        )

        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION,
            params + applicationParams + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * Track when a user displays the mandatory SAF learn more.
     */
    fun trackMandatorySafLearnMore(origin: AnalyticsCheckoutFlow) {
        val originText = origin.analyticsName
        // Although named as a screen, this event is tagged `dl` = "button" because it records a
        // tap.
        val mandatorySafLearnMoreParams = mapOf(
            KEY_V_SUPPORT to ANCILLARIES_ENVIRONMENTAL_MANDATORY_SAF_LEARN_MORE,
            KEY_TI to originText + "_environmental",
            DL_KEY to DL_BUTTON,
            KEY_V_DOMAIN to originText,
            V_EVENTPLACE to ANCILLARIES_ENVIRONMENTAL,
            V_EVENTTYPE to V_EVENTTYPE_MANDATORY_VALUE,
            V_EVENTVALUE to V_EVENTVALUE_MANDATORY_LEARN_MORE,
        )
        val safParams = mapOf(
            IMPRESSION_KEY to MANDATORY_IMPRESSION_VALUE,
            IMPR_STATUS_KEY to IMPR_STATUS_SHOW
        )

        // The learn-more keys, then the impression status "S", then the application and parent
        // params are merged left to right, so later maps win on shared keys.
        firebaseRepository.sendEvent(
            ANCILLARIES_ACTION,
            mandatorySafLearnMoreParams + safParams + applicationParams +
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
        )
    }
}
