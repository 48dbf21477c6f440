/*
 * Deals reference data: cabins, trip types and origins to offer, a market string and default
 * selections. The lists default to empty rather than null.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata_deals.response

data class DealsReferenceDataResponse(
    val cabins: List<DealCodeValue> = emptyList(),
    val defaultValues: DealDefaultValues? = null,
    val market: String? = null,
    val tripTypes: List<DealCodeValue> = emptyList(),
    val origins: List<DealOrigin> = emptyList(),
)
