package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * [DealsCodeValueResponse] useful when a code is associated to a human-readable text
 * @property code a code representing the text
 * @property label a human readable presentation of the code
 */
data class DealsCodeValueResponse(
    val code: String?,
    val label: String?
)
