/*
 * Pairs a title label with a details text; either may be null.
 */
package com.garneren.mobile.android.travelapi.order.model.response

data class ConditionDescription(
    val titleLabel: String? = null,
    val detailsText: String? = null,
)
