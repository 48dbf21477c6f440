package com.garneren.mobile.android.cul.analytics.usecase

import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.order.model.response.OrderProductType

/**
 * Tells whether this OrderProductType matches the given ProductClass
 *
 * @param pc the ProductClass to compare with
 * @return Boolean
 */
fun OrderProductType.matchesProductClass(pc: ProductClass) =
    mapProductTypeMatches(this, pc)

/**
 * Each order product type matches exactly one product class. Types not listed match no class.
 */
private fun mapProductTypeMatches(type: OrderProductType, pc: ProductClass) = when (type) {
    OrderProductType.MEAL_PRODUCT -> pc == ProductClass.MEAL
    OrderProductType.LOUNGE_PRODUCT -> pc == ProductClass.LOUNGE
    OrderProductType.BAGGAGE_PRODUCT -> pc == ProductClass.LUGGAGE

    // Seat, PESA and paid upgrade products all count as SEAT, so one class can match several
    // types.
    OrderProductType.SEAT_PRODUCT,
    OrderProductType.PESA_PRODUCT,
    OrderProductType.PAID_UPGRADE_PRODUCT -> pc == ProductClass.SEAT

    OrderProductType.ENVIRONMENTAL_PRODUCT -> pc == ProductClass.ENVIRONMENTAL
    OrderProductType.REFORESTATION_PRODUCT -> pc == ProductClass.REFORESTATION
    OrderProductType.INSURANCE_PRODUCT -> pc == ProductClass.INSURANCE
    OrderProductType.CONNECTIVITY_PRODUCT -> pc == ProductClass.WIFI
    OrderProductType.CONCIERGERIE_PRODUCT -> pc == ProductClass.CONCIERGERIE
    OrderProductType.CHANGEMYTRIP_PRODUCT -> pc == ProductClass.CHANGE_PASS
    OrderProductType.HAND_BAGGAGE_PRODUCT -> pc == ProductClass.HAND_LUGGAGE_COUNTER
    OrderProductType.UPGRADE_CABIN_WITH_MILES -> pc == ProductClass.CABIN_UPSELL
    else -> false
}
