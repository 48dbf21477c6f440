/*
 * Turns a partners entry point and the place of a tap into one analytics event sent through the
 * Firebase repository. The use case supplies the strings for the entry point, and this class joins
 * them with fixed dimensions and impression fields into a single parameter map.
 */
package com.tornetec.android.totoro.partners.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.tornetec.android.totoro.partners.analytics.constant.PartnerEventConstants
import com.tornetec.android.totoro.partners.analytics.usecase.PartnerEventParamUseCase
import com.tornetec.android.totoro.partners.model.EntryPoint

class PartnerEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val partnerEventParamUseCase: PartnerEventParamUseCase
) {

    fun trackPartnerEvent(entryPoint: EntryPoint?, eventPlace: String?) {
        // A null entry point, or one the use case does not map, gives null and no event is sent;
        // isCheckout is true exactly for CHECKOUT, so CHECKOUT always gets the checkout_action
        // values.
        val partnersEventParam = entryPoint?.let {
            partnerEventParamUseCase.buildPartnersValue(
                it, it == EntryPoint.CHECKOUT
            )
        }

        partnersEventParam?.let { data ->
            val appValuesEvents = mapOf("z_application" to data.applicationValue)

            val customDimensions = mapOf(
                "z_support" to "${data.supportValue}_${eventPlace}_select",
                "ti" to data.tiValue,
                "dl" to "card",
                "z_flow_name" to data.flowName,
                "z_eventplace" to data.eventPlace,
                "z_eventtype" to PartnerEventConstants.EventsValues.EventsTypeValues.PARTNERS,
                "z_eventvalue" to eventPlace
            )

            val impressionParams = mapOf(
                "z_impr_status" to "S",
                "z_impression" to eventPlace
            )

            // A null tag name returns from trackPartnerEvent with nothing sent; in the map sum
            // later maps win on equal keys, but none of the keys here repeat.
            firebaseRepository.sendEvent(
                data.tagName ?: return,
                customDimensions + impressionParams + appValuesEvents
            )
        }
    }
}
