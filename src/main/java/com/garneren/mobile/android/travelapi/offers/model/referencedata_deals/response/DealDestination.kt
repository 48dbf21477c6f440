/*
 * A destination entry with a code, a label and a type string, all optional.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response

data class DealDestination(
    val code: String? = null,
    val label: String? = null,
    val type: String? = null,
)
