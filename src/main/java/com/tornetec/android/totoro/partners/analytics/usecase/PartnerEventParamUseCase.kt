/*
 * Maps the screen a partners list was opened from to a fixed set of analytics strings, returned as
 * a PartnersValue that PartnerEventTracking turns into event parameters. Only TRIP_DETAILS,
 * CHECKOUT and HOMEPAGE produce values. Every other entry point yields null, which means no event
 * is sent for it.
 */
package com.tornetec.android.totoro.partners.analytics.usecase

import com.tornetec.android.totoro.partners.analytics.constant.PartnerEventConstants
import com.tornetec.android.totoro.partners.model.EntryPoint

class PartnerEventParamUseCase {
    /**
     * Every field is nullable with a null default, but each branch below fills in all six.
     */
    public data class PartnersValue(
        val applicationValue: String? = null,
        val supportValue: String? = null,
        val tagName: String? = null,
        val tiValue: String? = null,
        val eventPlace: String? = null,
        val flowName: String? = null,
    )

    fun buildPartnersValue(partnersActivityEntryFrom: EntryPoint, isCheckout: Boolean): PartnersValue? {
        return when (partnersActivityEntryFrom) {
            EntryPoint.TRIP_DETAILS -> {
                PartnersValue(
                    applicationValue = "trip",
                    supportValue = "trip_partners",
                    tagName = "trip_action",
                    tiValue = PartnerEventConstants.TIValues.TRIP_CURRENT,
                    eventPlace = "trip_details",
                    flowName = "trip",
                )
            }

            // CHECKOUT splits on isCheckout: both results share applicationValue, ti, eventPlace
            // and flowName, and differ only in supportValue and tagName.
            EntryPoint.CHECKOUT -> {
                if (isCheckout) {
                    PartnersValue(
                        applicationValue = "checkout",
                        supportValue = "checkout_partners",
                        tagName = "checkout_action",
                        tiValue = PartnerEventConstants.TIValues.BOOKING_CONFIRMATION,
                        eventPlace = "booking_confirmation",
                        flowName = "booking",
                    )
                } else {
                    // PartnerEventTracking passes true whenever the entry point is CHECKOUT, so
                    // this branch is reached only by a caller that passes false.
                    PartnersValue(
                        applicationValue = "checkout",
                        supportValue = "booking_confirmation_partners",
                        tagName = "booking_flow_confirmation",
                        tiValue = PartnerEventConstants.TIValues.BOOKING_CONFIRMATION,
                        eventPlace = "booking_confirmation",
                        flowName = "booking",
                    )
                }
            }
            EntryPoint.HOMEPAGE -> {
                PartnersValue(
                    applicationValue = "homepage",
                    supportValue = "homepage_partners",
                    tagName = "homepage_action",
                    tiValue = PartnerEventConstants.TIValues.HOMEPAGE_HOMEPAGE,
                    eventPlace = "homepage",
                    flowName = "homepage",
                )
            }
            else -> {
                // Any entry point not listed above lands here, and the null makes
                // PartnerEventTracking skip the event.
                null
            }
        }
    }
}
