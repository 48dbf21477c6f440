/*
 * Builds analytics parameter maps for seat map screens and interactions and sends each one through
 * IFirebaseRepository. Each public method takes analyticsName from the AnalyticsCheckoutFlow and
 * uses it for both z_flow_name and the "ti" technical name. It merges fixed keys with
 * commonEventParams and with maps from AncillariesCommonEventParamUseCase, then sends one event
 * named "ancillaries_action"; trackAddToCart instead sends an MMP in-app event. The merges use
 * Kotlin's map plus, where a later map's value replaces an earlier one for the same key, so where
 * each map sits decides which value wins. The class keeps no mutable state of its own, so its
 * methods can be called in any order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapAction
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapButtonAction
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.toButtonActionValue
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.toEventWrapper
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType

/**
 * Stateless apart from its two collaborators: the repository sends the events, and the use case
 * supplies shared parameter fragments and code lookups.
 */
internal class SeatMapEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Merged into the parameters of every event sent through sendEvent in this class;
     * trackAddToCart builds its map without it.
     */
    private val commonEventParams: Map<String, String> = mapOf(
        "z_application" to "ancillaries"
    )

    /**
     * Reports the seat map menu as a screenview, with impression status "O" and an impression
     * reference naming the seat map type.
     */
    fun trackSeatMapMenu(
        origin: AnalyticsCheckoutFlow,
        seatMapType: SeatMapType
    ) {
        // For a flow whose analyticsName is "checkout", the technical name below becomes
        // "checkout_seatmap".
        val flowName = origin.analyticsName
        val supportValue = "seatmap_menu"
        val technicalName = "${flowName}_seatmap"
        // commonEventParams comes first here, so a z_application key returned by either use case
        // map would replace the "ancillaries" value.
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName
                ) + mapOf(
            "z_impr_status" to "O",
            "z_impression" to "SEA",
            "z_impr_ref" to ancillariesCommonEventParamUseCase.getSeatMapName(seatMapType)
        ) + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        // Every sendEvent call in this class uses the same event name, so events are told apart
        // only by keys such as z_support, dl and z_eventvalue.
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    @Deprecated(message = "trackSeatMapLegendScreen is not used anymore to send the event")
    fun trackSeatMapLegendScreen(
        origin: AnalyticsCheckoutFlow,
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_legend"
        val technicalName = "${flowName}_seatmap_legend"
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName
                )

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports the legend being opened from an icon; the cabin code reaches z_eventvalue in
     * analytics form, so "J" is sent as "BUSINESS".
     */
    fun trackLegendOpened(
        origin: AnalyticsCheckoutFlow,
        cabinCode: String
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_legend_open"
        val technicalName = "${flowName}_seatmap"
        // No upgrade or parent application parameters are added to this event, only the fixed keys
        // and the normalized cabin value.
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "icon",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "legend",
                ) + mapOf(
            "z_eventvalue" to normalizeCabinCode(cabinCode)
        )

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Same key set as trackLegendOpened except z_support and "dl" set to "button"; the tab code
     * goes through the same cabin normalization, and any unmapped code is sent as given.
     */
    fun trackLegendTabSelected(
        origin: AnalyticsCheckoutFlow,
        tabCode: String
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_legend_tab"
        val technicalName = "${flowName}_seatmap"
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "button",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "legend",
                ) + mapOf(
            "z_eventvalue" to normalizeCabinCode(tabCode)
        )

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    @Deprecated(message = "trackSeatAction is not used anymore to send the event")
    fun trackSeatAction(
        origin: AnalyticsCheckoutFlow,
        action: SeatMapAction,
        type: SeatMapType?,
        product: SeatProduct?
    ) {
        val flowName = origin.analyticsName
        val eventWrapper = action.toEventWrapper()
        val technicalName = "${flowName}_seatmap"
        val eventParams = mapOf(
                    "ti" to technicalName,
                    "z_support" to "seatmap_seat_${eventWrapper.support}",
                    "dl" to eventWrapper.interactionType,
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to eventWrapper.eventType,
                    "z_eventvalue" to eventWrapper.eventValue,
                ) + mapOf(
            "z_impression" to product?.stockKeepingUnit,
            "z_impr_status" to "S",
            "z_impr_ref" to type?.let { ancillariesCommonEventParamUseCase.getSeatMapName(it) }
        ) + commonEventParams + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports a failed seat confirmation; z_eventvalue and z_error_severity both carry
     * "seat_confirmation_error".
     */
    fun trackSeatError(
        origin: AnalyticsCheckoutFlow,
        type: SeatMapType?
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_error"
        val technicalName = "${flowName}_seatmap"
        // When type is null, z_impr_ref is kept as an entry with a null value rather than being
        // dropped from the map.
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "error",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "error",
                    "z_eventvalue" to "seat_confirmation_error",
                ) + mapOf(
            "z_impr_status" to "S",
            "z_impression" to "SEA",
            "z_impr_ref" to type?.let { ancillariesCommonEventParamUseCase.getSeatMapName(it) },
            "z_error_severity" to "seat_confirmation_error"
        ) + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports a tap on the passenger list; it needs only the flow, since every other value is
     * fixed.
     */
    fun trackPaxSelection(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_pax_selection"
        val technicalName = "${flowName}_seatmap"
        // Here commonEventParams is added after the fixed keys, so its z_application overrides any
        // earlier entry, while the upgrade and parent application maps that follow can still
        // override it.
        val eventParams = mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "button",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "pax_list",
                ) + mapOf(
            "z_eventvalue" to "pax_selection"
        ) + commonEventParams + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * The outbound and inbound codes are sent raw, while cabinCode only chooses which upgrade
     * value is reported.
     */
    fun trackCabinUpgrade(
        origin: AnalyticsCheckoutFlow,
        outboundCabinCode: String,
        inboundCabinCode: String,
        cabinCode: String
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_upgrade_cabin_selection"
        val technicalName = "${flowName}_seatmap_upgrade_cabin"
        // "W" normalizes to "PREMIUM_COMFORT" and yields "upgrade_to_premium"; any other code,
        // such as "J", "F" or an unmapped one, yields "upgrade_to_business". A value already equal
        // to "PREMIUM_COMFORT" passes through unchanged and also matches.
        val eventValue = when(normalizeCabinCode(cabinCode)) {
            "PREMIUM_COMFORT" -> "upgrade_to_premium"
            else -> "upgrade_to_business"
        }

        // Unlike the menu and error events, no upgrade or parent application parameters are merged
        // here.
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "button",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "upgrade",
                    "z_eventvalue" to eventValue
                ) + mapOf(
            "z_outbound_cabin_code" to outboundCabinCode,
            "z_inbound_cabin_code" to inboundCabinCode
        )

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports the PESA selection screenview; pesaCode only extends the impression reference.
     */
    fun trackPesaSelection(origin: AnalyticsCheckoutFlow, pesaCode: String? = null) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_pesa_selection"
        val technicalName = "${flowName}_seatmap_pesa_selection"
        // listOfNotNull drops a null code, so the reference is "SEA" with no code and "SEA+X" for
        // a code "X".
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName
                ) + mapOf(
            "z_impr_status" to "O",
            "z_impression" to "SEA",
            "z_impr_ref" to listOfNotNull("SEA", pesaCode).joinToString("+")
        ) + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports confirmation of a PESA choice, combining impression data with a single-unit product
     * line and the cart totals.
     */
    fun trackPesaSelectionValidation(
        origin: AnalyticsCheckoutFlow,
        pesaCode: Int,
        pesaPrice: Double?,
        cartResponse: CartResponse?,
        pesaTotalCode: String? = null
    ) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_pesa_selection_validation"
        val technicalName = "${flowName}_seatmap_pesa_selection"
        // pesaTotalCode builds the "SEA+…" reference, while the Int pesaCode is turned into pn_sku
        // by getPesaCode; a null pesaPrice or cartResponse is passed on to tx_s and
        // buildCartTotalParams as given.
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "seat_pesa",
                    "z_eventvalue" to "pesa_validation"
                ) +
                mapOf(
                    "z_impr_status" to "O",
                    "z_impression" to "SEA",
                    "z_impr_ref" to listOfNotNull("SEA", pesaTotalCode).joinToString("+")
                ) + mapOf(
            "pn_sku" to ancillariesCommonEventParamUseCase.getPesaCode(pesaCode),
            "tx_s" to pesaPrice,
            "tx_u" to 1
        ) + ancillariesCommonEventParamUseCase.buildCartTotalParams(cartResponse) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Screenview for the PESA information screen, built exactly like trackPesaSelection except for
     * its support and technical names.
     */
    fun trackPesaInfoScreen(origin: AnalyticsCheckoutFlow, pesaCode: String? = null) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_pesa_info"
        val technicalName = "${flowName}_seatmap_pesa_info"
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName
                ) + mapOf(
            "z_impr_status" to "O",
            "z_impression" to "SEA",
            "z_impr_ref" to listOfNotNull("SEA", pesaCode).joinToString("+")
        ) + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Confirmation on the PESA information screen; shares the technical name of
     * trackPesaInfoScreen and sets z_eventvalue to "pesa_info_OK".
     */
    fun trackPesaInfoValidation(origin: AnalyticsCheckoutFlow, pesaCode: String? = null) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_pesa_info_validation"
        val technicalName = "${flowName}_seatmap_pesa_info"
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "seat_pesa",
                    "z_eventvalue" to "pesa_info_OK"
                ) + mapOf(
            "z_impr_status" to "O",
            "z_impression" to "SEA",
            "z_impr_ref" to listOfNotNull("SEA", pesaCode).joinToString("+")
        ) + ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    @Deprecated(message = "trackCabinUpgradeScreen is not used anymore to send the event")
    fun trackCabinUpgradeScreen(
        origin: AnalyticsCheckoutFlow,
        outboundCabinCode: String,
        inboundCabinCode: String
    ) {
        val flowName = origin.analyticsName
        val technicalAndSupport = "${flowName}_seatmap_upgrade_cabin"
        val eventParams = commonEventParams +
                mapOf(
                    "ti" to technicalAndSupport,
                    "z_support" to technicalAndSupport,
                    "dl" to "screenview",
                    "z_flow_name" to flowName
                ) + mapOf(
            "z_outbound_cabin_code" to outboundCabinCode,
            "z_inbound_cabin_code" to inboundCabinCode
        )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Reports the continue step after a seat is picked, sending the seat's SKU as the impression
     * and its price as a one-unit transaction.
     */
    fun trackSeatContinue(origin: AnalyticsCheckoutFlow, product: SeatProduct?, pesaTotalCode: String?) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_seat_continue"
        val technicalName = "${flowName}_seatmap"
        // Takes the first price entry for which isCurrency() is true; with a null product, null
        // price list or no match, tx_s and z_currency are null entries.
        val price: Price? = product?.priceList?.firstOrNull { it.isCurrency() }
        // The impression comes from the product's stockKeepingUnit, while pn_sku carries
        // pesaTotalCode, so the two can differ.
        val eventParams = mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "seat_selection",
                    "z_eventvalue" to "continue",
                ) + mapOf(
            "z_impression" to product?.stockKeepingUnit,
            "z_impr_status" to "S"
        ) + commonEventParams + mapOf(
            "pn_sku" to pesaTotalCode,
            "tx_e" to "a",
            "tx_s" to price?.amount,
            "tx_u" to 1,
            "z_currency" to price?.currencyCode
        ) + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventParams
        )
    }

    /**
     * Sent through sendMMPInAppEvent rather than sendEvent, and independent of the checkout flow.
     */
    fun trackAddToCart(
        content: String,
        data: TotalPriceData?
    ) {
        val eventName = "af_add_to_cart_ancillary"
        // When data is null, both value and currency are passed as null, and buildContentParams
        // decides how they appear.
        val eventParams = ancillariesCommonEventParamUseCase.buildContentParams(
            content = content,
            value = data?.monetaryAmount,
            currency = data?.currencyCode
        )

        // The event name here is "af_add_to_cart_ancillary", not "ancillaries_action", and
        // commonEventParams is not included.
        firebaseRepository.sendMMPInAppEvent(
            eventName = eventName,
            params = eventParams
        )
    }

    /**
     * Reports a button press in the emergency exit seat dialog; the button value ends both
     * z_support and z_eventvalue.
     */
    fun trackEmergencyExitSeatButton(origin: AnalyticsCheckoutFlow, action: SeatMapButtonAction) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_emergency_exit_seat"
        val technicalName = "${flowName}_emergency_exit_seat"

        // With a button value "v", z_support becomes "seatmap_emergency_exit_seat_v", while "ti"
        // uses "_emergency_exit_seat" without the "seatmap" prefix.
        val eventParams = mapOf(
                    "ti" to technicalName,
                    "z_support" to "${supportValue}_${action.toButtonActionValue()}",
                    "dl" to "button",
                    "z_flow_name" to flowName,
                    "z_eventplace" to "seatmap",
                    "z_eventtype" to "emergency_exit_seat",
                    "z_eventvalue" to action.toButtonActionValue()
                ) + commonEventParams + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            "ancillaries_action",
            eventParams
        )
    }

    /**
     * Screenview for the emergency exit seat dialog, sharing its technical name with
     * trackEmergencyExitSeatButton so the view and its button presses line up.
     */
    fun trackEmergencyExitSeatScreen(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val supportValue = "seatmap_emergency_exit_seat"
        val technicalName = "${flowName}_emergency_exit_seat"

        val eventParams = mapOf(
                    "ti" to technicalName,
                    "z_support" to supportValue,
                    "dl" to "screenview",
                    "z_flow_name" to flowName,
                ) + commonEventParams + ancillariesCommonEventParamUseCase.buildUpgradeParams(origin) +
                ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin)

        firebaseRepository.sendEvent(
            "ancillaries_action",
            eventParams
        )
    }

    /**
     * Maps internal CabinCode values to analytics event_value tagging constants.
     */
    private fun normalizeCabinCode(cabinCode: String): String {
        // Several codes can share one label, so "P" and "F" both give "FIRST"; any code not
        // listed, including an empty string, is returned unchanged.
        return when (cabinCode) {
            "P", "F" -> "FIRST"
            "J", "C" -> "BUSINESS"
            "W" -> "PREMIUM_COMFORT"
            "Y", "M" -> "ECONOMY"
            else -> cabinCode
        }
    }
}
