package com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common

/**
 * [DealsDealLocationResponse] contains localization information about the deal
 */
data class DealsDealLocationResponse(
    val country: DealsCodeValueResponse?,
    val city: DealsCodeValueResponse?,
    val location: DealsCodeValueResponse?,
    val type: String?,
)
