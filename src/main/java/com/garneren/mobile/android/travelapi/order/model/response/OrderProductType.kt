/*
 * Lists the kinds of product an order can contain, and its companion turns a raw name string into
 * one of them.
 */
package com.garneren.mobile.android.travelapi.order.model.response

enum class OrderProductType {
    AIR_PRODUCT,
    BAGGAGE_PRODUCT,
    SEAT_PRODUCT,
    PAID_UPGRADE_PRODUCT,
    PESA_PRODUCT,
    MEAL_PRODUCT,
    LOUNGE_PRODUCT,
    INSURANCE_PRODUCT,
    ENVIRONMENTAL_PRODUCT,
    REFORESTATION_PRODUCT,
    CONNECTIVITY_PRODUCT,
    CONCIERGERIE_PRODUCT,
    CHANGEMYTRIP_PRODUCT,
    HAND_BAGGAGE_PRODUCT,
    UPGRADE_CABIN_WITH_MILES,
    SSR,
    OTHER;

    /**
     * Matching compares each constant's toString, which is its declared name, and is
     * case-sensitive, so "seat_product" yields OTHER.
     */
    companion object {
        // Unknown or missing names map to OTHER
        fun fromName(name: String?): OrderProductType =
            entries.find { it.toString() == name } ?: OTHER
    }
}
