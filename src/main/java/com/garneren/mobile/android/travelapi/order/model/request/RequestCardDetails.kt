package com.garneren.mobile.android.travelapi.order.model.request

/**
 * Represents a class RequestCardDetails
 *  [issuingCountry]: This represents the issuingCountry
 */
data class RequestCardDetails(
    val issuingCountry: String? = null,
    val cardType: String? = null,
    val isCorporate: Boolean? = null,
    val currency: String? = null
)
