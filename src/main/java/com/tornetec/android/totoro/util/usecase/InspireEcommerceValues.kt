/*
 * Holds the fixed strings and numbers that InspireEcommerceUseCase writes into analytics payloads,
 * with nested objects grouping the entry-point labels and the search-type codes.
 */
package com.tornetec.android.totoro.util.usecase

object InspireEcommerceValues {
    const val BUSINESS = "air"
    const val FLOW_STEP = "list"
    const val SHOPPING_CART_TYPE = "leisure"

    /**
     * Trip-type ids returned by getTripTypeId; return and multi-city share the value 2.
     */
    const val TRIP_TYPE_ONE_WAY = 1
    const val TRIP_TYPE_RETURN_OR_MULTI = 2

    object CtaLabel {
        const val DESTINATION = "cta_travelguide"
        const val INSPIRING_OFFERS = "cta_deals"
    }

    object SearchType {
        const val ONE_WAY = "one_way"
        const val RETURN = "return"
        const val MULTI = "multi"
    }
}
