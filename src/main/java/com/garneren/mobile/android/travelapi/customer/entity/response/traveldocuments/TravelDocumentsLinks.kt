package com.garneren.mobile.android.travelapi.customer.entity.response.traveldocuments

/**
 * Link to add a travel document and the value sets a new document is filled from.
 */
data class TravelDocumentsLinks(
    val addTravelDocument: String? = null,
    val getCountryValueSet: String? = null,
    val getDocumentTypeValueSet: String? = null,
    val getGenderValueSet: String? = null,
    val getCustomer: String? = null,
)
