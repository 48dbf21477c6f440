/*
 * Collects booking and flight-search context for an e-commerce analytics event and converts it
 * into one snake_case map, with each item nested as its own map. Nearly every field is optional
 * and is written out as null when unset.
 */
package com.garneren.mobile.android.cul.analytics.model

internal data class ECommerceParams(
    val numberOfPax: Int? = null,
    val nonAdultPax: Boolean? = null,
    val numberOfConnections: Int? = null,
    val totalRevenueCurrency: String? = null,
    val bookingType: String? = null,
    val productCategory: String? = null,
    val orderReferenceId: String? = null,
    val referenceId: String? = null,
    val flightOrigin: String? = null,
    val flightHaulType: String? = null,
    val flightTripType: String? = null,
    val flightCabinClass: String? = null,
    val flightDestination: String? = null,
    val componentTypeSearch: String? = null,
    val flightDates: String? = null,
    val cardReferenceId: String? = null,
    val searchSource: String? = null,
    val itemListName: String? = null,
    val autoFired: Boolean = false,
    val componentType: String? = null,
    val itemListId: String? = null,
    val daysUntilDeparture: Int? = null,
    val prefilled: Boolean? = null,
    val lengthOfStay: Int? = null,
    val productCompositionProgress: String? = null,
    val items: List<ItemParams> = emptyList()
) {
    /**
     * Every key except the revenue currency is always present, so consumers see explicit nulls for
     * unset fields rather than missing keys.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        put("number_of_pax", numberOfPax)
        put("non_adult_pax", nonAdultPax)
        put("number_of_connections", numberOfConnections)
        // The currency key is added only when totalRevenueCurrency is non-null. With null,
        // 'total_revenue[].currency' is absent instead of mapped to null.
        totalRevenueCurrency?.let { put("total_revenue[].currency", it) }
        put("booking_type", bookingType)
        put("product_category", productCategory)
        put("order_reference_id", orderReferenceId)
        put("reference_id", referenceId)
        put("flight_origin", flightOrigin)
        put("flight_haul_type", flightHaulType)
        put("flight_trip_type", flightTripType)
        put("flight_cabin_class", flightCabinClass)
        put("flight_destination", flightDestination)
        put("component_type_search", componentTypeSearch)
        put("flight_dates", flightDates)
        put("card_reference_id", cardReferenceId)
        put("search_source", searchSource)
        put("item_list_name", itemListName)
        // autoFired defaults to false, so this entry is always a Boolean.
        put("auto_fired", autoFired)
        put("component_type", componentType)
        put("item_list_id", itemListId)
        put("days_until_departure", daysUntilDeparture)
        put("prefilled", prefilled)
        put("length_of_stay", lengthOfStay)
        put("product_composition_progress", productCompositionProgress)
        // Each item is converted through its own toMap, so the value is a list of maps. An empty
        // items list gives an empty list, never null.
        put("items", items.map { it.toMap() })
    }
}
