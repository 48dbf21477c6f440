package com.garneren.mobile.android.ancillaries.summarypage.analytics

import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

/**
 * UseCase handling complex mapping and data extraction logic
 * for tracking parameters in the HubEventParam movement.
 */
class HubEventParamUseCase {

    /**
     * Helper to extract Transaction and Currency info from the CartResponse.
     * Uses safe defaults if data is missing.
     * Maps to: z_currency and z_pnr_total_value.
     * Also sets tx_e to 'a'.
     */
    fun buildTransactionParams(response: CartResponse?): Map<String, Any> {
        // A missing cart or price gives "UNKNOWN" and 0.0 rather than absent keys, so every event
        // carries both transaction keys.
        return mapOf(
            "tx_e" to "a",
            "z_currency" to (response?.totalMonetaryPrice?.currencyCode ?: "UNKNOWN"),
            "z_pnr_total_value" to (response?.totalMonetaryPrice?.amount ?: 0.0)
        )
    }

    /**
     * Maps ProductClass to its analytics code.
     */
    fun getProductClassCode(itemType: ProductClass): String? {
        // Classes without a code return null. Impression params drop them, and the menu item event
        // is not sent for them.
        return when (itemType) {
            ProductClass.SEAT -> "SEA"
            ProductClass.LUGGAGE -> "BAG"
            ProductClass.LOUNGE -> "LOU"
            ProductClass.INSURANCE -> "INS"
            ProductClass.ENVIRONMENTAL -> "ENV"
            ProductClass.WIFI -> "WIFI"
            ProductClass.MEAL -> "MEA"
            ProductClass.REFORESTATION -> "E_CO2"
            ProductClass.CHANGE_PASS -> "FLX"
            ProductClass.CONCIERGERIE -> "SCS"
            else -> null
        }
    }

    /**
     * Builds the flow parameters based on the user's journey (origin).
     */
    fun getCheckoutFlowParams(origin: AnalyticsCheckoutFlow): Map<String, Any> {
        val flowParams = when (origin) {
            is AnalyticsCheckoutFlow.Booking -> mapOf("ti" to "booking_extra_options", "z_flow_name" to "booking")
            is AnalyticsCheckoutFlow.Trip -> mapOf("ti" to "trip_extra_options", "z_flow_name" to "trip")
            is AnalyticsCheckoutFlow.CheckIn -> mapOf("ti" to "checkin_extra_options", "z_flow_name" to "checkin")
            is AnalyticsCheckoutFlow.Push -> mapOf("ti" to "push_extra_options", "z_flow_name" to "push")
            is AnalyticsCheckoutFlow.HomePage -> mapOf("ti" to "homepage_extra_options", "z_flow_name" to "homepage")
            else -> emptyMap<String, Any>()
        }
        // On duplicate keys the right-hand map wins. An unmatched origin still yields
        // z_application on its own.
        return flowParams + mapOf("z_application" to "ancillaries")
    }

    /**
     * Helper to get the products impression parameters
     */
    fun getImpressionParams(
        items: List<Ancillary>,
        fullFlightWarnings: List<String>?
    ): Map<String, Any> {
        // Items with no code are skipped, e.g. SEAT, LUGGAGE and an unmapped class give "SEA;BAG".
        val productCodes = items.mapNotNull { item ->
            getProductClassCode(item.productClass)
        }
        val impression = productCodes.joinToString(";")
        // z_impression is left out when no item has a code, and z_impr_ref only appears when there
        // is at least one warning.
        return mapOf(
            "z_impr_status" to "O"
        ).plus(mapOf("z_impression" to impression).takeIf { impression.isNotNullOrEmpty() } ?: emptyMap()
        ).plus(fullFlightWarnings.takeIf { it.isNotEmptyCollection() }
            ?.let { mapOf("z_impr_ref" to it.joinToString(";")) } ?: emptyMap())
    }

    /**
     * Helper to transform the passengers and flights data into required key-values
     * Maps to: z_haul, z_cabin_code, z_origin, z_destination
     */
    fun getPassengerParams(passengers: List<AncillariesPassenger>?): Map<String, Any> {
        // Take the first passenger in the list as reference
        val firstPassenger = passengers?.firstOrNull()
        // A missing passenger or list becomes an empty string, so all four keys are always
        // present.
        val haulList = firstPassenger?.haulTypeList?.joinToString(";") ?: ""
        val originList = firstPassenger?.originList?.joinToString(";") ?: ""
        val destinationList = firstPassenger?.destinationList?.joinToString(";") ?: ""
        // Null cabin names are skipped, so this list can be shorter than the haul, origin and
        // destination lists.
        val cabinClassList = firstPassenger?.cabinClassList?.mapNotNull { it.cabinName }?.joinToString(";")

        return mapOf(
            "z_cabin_code" to (cabinClassList ?: ""),
            "z_haul" to haulList,
            "z_origin" to originList,
            "z_destination" to destinationList
        )
    }
}
