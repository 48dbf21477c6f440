/*
 * Builds and sends Firebase analytics events for the insurance screens of the ancillaries flow:
 * landing on the list, selecting a product, landing on the detail screen and confirming. Each
 * method builds a screen-specific parameter map, then adds the shared application tag and the
 * parent-application parameters derived from the checkout flow. It sends the result under the
 * single event name "ancillaries_action". Product codes are formatted through
 * InsuranceEventParamUseCase, so both click events share one value format.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.insurance.analytics.constants.InsuranceEventConstants
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer

class InsuranceEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val insuranceEventParamUseCase: InsuranceEventParamUseCase,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {
    /**
     * Merged into every event so that all of them carry the same application tag.
     */
    private val tagCommonParam = mapOf(
        "z_application" to "ancillaries"
    )

    fun sendLandOnInsuranceScreenEvent(origin: AnalyticsCheckoutFlow) {
        val params = mapOf(
            "ti" to "${origin.analyticsName}_${InsuranceEventConstants.Common.INSURANCE_PREFIX}",
            "z_support" to InsuranceEventConstants.SupportValues.ANCILLARIES_INSURANCE,
            "dl" to "screenview",
            "z_flow_name" to origin.analyticsName
        )
        // In Map plus, the right-hand map wins on duplicate keys, so any key returned by
        // buildParentApplicationParams overrides the same key in params or tagCommonParam.
        firebaseRepository.sendEvent(
            "ancillaries_action",
            params + tagCommonParam + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }


    fun sendClickOnInsuranceProductEvent(origin: AnalyticsCheckoutFlow, insuranceOffer: InsuranceOffer) {
        // Without a product code, no event is sent. This guard keeps a null code from being
        // formatted into the value as the literal text "I_null" by the string template.
        insuranceOffer.productCode?.let {
            val params = mapOf(
                "ti" to "${origin.analyticsName}_${InsuranceEventConstants.Common.INSURANCE_PREFIX}",
                "z_support" to InsuranceEventConstants.SupportValues.ANCILLARIES_INSURANCE_SELECT,
                "dl" to "link",
                "z_flow_name" to origin.analyticsName,
                "z_eventplace" to InsuranceEventConstants.EventsValues.EventsPlaceValues.ANCILLARIES_INSURANCE,
                "z_eventtype" to InsuranceEventConstants.EventsValues.EventsTypeValues.SELECT_INSURANCE,
                "z_eventvalue" to insuranceEventParamUseCase.getFormattedProductCode(insuranceOffer)
            )
            firebaseRepository.sendEvent(
                "ancillaries_action",
                params + tagCommonParam + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                    origin
                )
            )
        }
    }

    /**
     * The title gains a detail suffix, so a flow named "booking" gives "booking_insurance_detail"
     * instead of "booking_insurance".
     */
    fun sendLandOnDetailInsuranceScreenEvent(origin: AnalyticsCheckoutFlow) {
        val params = mapOf(
            "ti" to "${origin.analyticsName}_${InsuranceEventConstants.Common.INSURANCE_PREFIX}_${InsuranceEventConstants.Common.DETAIL_PREFIX}",
            "z_support" to InsuranceEventConstants.SupportValues.ANCILLARIES_INSURANCE_DETAIL,
            "dl" to "screenview",
            "z_flow_name" to origin.analyticsName
        )
        firebaseRepository.sendEvent(
            "ancillaries_action",
            params + tagCommonParam + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                origin
            )
        )
    }

    /**
     * Uses the same detail title as the detail screen view, but with a button link type and the
     * confirm event type, and it is skipped when productCode is null.
     */
    fun sendClickOnConfirmEvent(origin: AnalyticsCheckoutFlow,insuranceOffer: InsuranceOffer) {
        insuranceOffer.productCode?.let {
            val params = mapOf(
                "ti" to "${origin.analyticsName}_${InsuranceEventConstants.Common.INSURANCE_PREFIX}_${InsuranceEventConstants.Common.DETAIL_PREFIX}",
                "z_support" to InsuranceEventConstants.SupportValues.ANCILLARIES_INSURANCE_DETAIL_CONTINUE,
                "dl" to "button",
                "z_flow_name" to origin.analyticsName,
                "z_eventplace" to InsuranceEventConstants.EventsValues.EventsPlaceValues.ANCILLARIES_INSURANCE,
                "z_eventtype" to InsuranceEventConstants.EventsValues.EventsTypeValues.CONFIRM_INSURANCE,
                "z_eventvalue" to insuranceEventParamUseCase.getFormattedProductCode(insuranceOffer)
            )
            firebaseRepository.sendEvent(
                "ancillaries_action",
                params + tagCommonParam + ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                    origin
                )
            )

        }
    }
}
