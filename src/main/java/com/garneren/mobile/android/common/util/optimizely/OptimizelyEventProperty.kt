/*
 * Lists the property names that can be attached to an Optimizely event. trackEvent in
 * IOptimizelyRepository takes these entries as map keys, and each entry holds its key string.
 */
package com.garneren.mobile.android.common.util.optimizely

enum class OptimizelyEventProperty(val key: String) {
    FLOW("flow"),
    PRODUCT_LIST("productList"),
    PRODUCT_CODE("productCode"),
    ENTRY_POINT("entry_point"),
    SKU("sku"),
    SCREEN_NAME("screen_name"),
    BUTTON("button"),
    TRIP_TYPE("trip_type"),
    TYPE("type"),
    /**
     * Key case is not uniform: Category and Subcategory are capitalised. Keep every key string
     * exactly as written.
     */
    CATEGORY("Category"),
    SUBCATEGORY("Subcategory"),
    INDEX("index"),
    SCORE("score"),
    TOTAL_CARD("total_cards"),
    ORIGIN("origin"),
    PROMO_CONDITIONS("promo_conditions"),
    SEGMENT_HAUL_TYPE("segmentHaulType"),
    CABIN("cabin"),
    ADD_TO_CART("add_to_cart"),
    STATUS("status"),
    SELECTION("selection"),
    SEATMAP_TYPE("seatmap_type"),
    STATE("state"),
    PASSENGER_COUNT("passenger_count"),
    SECTION("section")
}
