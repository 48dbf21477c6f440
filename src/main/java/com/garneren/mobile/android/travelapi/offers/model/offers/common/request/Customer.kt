/*
 * The customer of a search: profile id, age, level, travelers, corporate shopping cart reference
 * and card code, each optional.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.request

import com.garneren.mobile.android.travelapi.offers.model.search_context.Traveler

data class Customer(
    val profileId: String? = null,
    val age: Int? = null,
    val level: String? = null,
    val travelers: List<Traveler>? = null,
    val corporateShoppingCartReference: String? = null,
    val cardCode: String? = null,
)
