/*
 * A code paired with a display label; either may be absent.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response

data class DealCodeValue(
    val code: String? = null,
    val label: String? = null,
)
