/*
 * Describes one fare condition by title, pictogram and code, plus relevance and an optional
 * CommercialLabel.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.upsell

/**
 * included and shortList default to false, and every other field to null.
 */
data class FareCondition(
    val title: String? = null,
    val pictogram: String? = null,
    val code: String? = null,
    val included: Boolean = false,
    val relevance: Int? = null,
    val shortList: Boolean = false,
    val commercialLabel: CommercialLabel? = null,
    val attributeSource: String? = null
)
