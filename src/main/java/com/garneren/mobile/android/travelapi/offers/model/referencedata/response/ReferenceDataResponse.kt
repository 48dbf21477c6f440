/*
 * Holds a list of country references and an optional market, both empty by default.
 */
package com.garneren.mobile.android.travelapi.offers.model.referencedata.response

data class ReferenceDataResponse(
    val countries: List<CountryReference> = emptyList(),
    val market: String? = null,
)
