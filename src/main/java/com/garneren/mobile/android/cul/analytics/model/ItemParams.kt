/*
 * Holds one item's analytics fields, all optional, and flattens them through toMap into a map
 * keyed by snake_case names.
 */
package com.garneren.mobile.android.cul.analytics.model

data class ItemParams(
    val itemId: String? = null,
    val itemVariant: String? = null,
    val itemListName: String? = null,
    val itemListId: String? = null,
    val itemCategory: String? = null,
    val itemName: String? = null,
    val itemProductLevelAssociation: String? = null,
    val index: Int? = null,
    val itemTripType: String? = null,
    val itemOrigin: String? = null,
    val itemDestination: String? = null,
    val itemHaulType: String? = null,
    val itemCabinClass: String? = null,
    val itemConnection: String? = null,
    val itemBrandedFare: String? = null,
    val itemDepartureMonth: String? = null,
    val itemDepartureDate: String? = null
) {
    /**
     * All seventeen keys are put even when their value is null, so the key set never changes; for
     * example ItemParams(itemId = "A1").toMap() gives item_id = "A1" and the other sixteen keys
     * mapped to null.
     */
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("item_id", itemId)
            put("item_variant", itemVariant)
            put("item_list_name", itemListName)
            put("item_list_id", itemListId)
            put("item_category", itemCategory)
            put("item_name", itemName)
            put("item_product_level_association", itemProductLevelAssociation)
            // index is the only non-string entry and goes in as an Int or null.
            put("index", index)
            put("item_trip_type", itemTripType)
            put("item_origin", itemOrigin)
            put("item_destination", itemDestination)
            put("item_haul_type", itemHaulType)
            put("item_cabin_class", itemCabinClass)
            put("item_connection", itemConnection)
            put("item_branded_fare", itemBrandedFare)
            put("item_departure_month", itemDepartureMonth)
            put("item_departure_date", itemDepartureDate)
        }
    }
}
