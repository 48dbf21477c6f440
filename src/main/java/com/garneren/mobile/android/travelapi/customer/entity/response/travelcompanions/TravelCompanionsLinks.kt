package com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions

/**
 * Link to add a travel companion, the value sets a new companion is filled from, and the
 * customer's other resources.
 */
data class TravelCompanionsLinks(
    val addTravelCompanion: String? = null,
    val getLoyaltyProgramPrefValueSets: String? = null,
    val getSalutationValueSets: String? = null,
    val getCustomer: String? = null,
    val getEmergencyContacts: String? = null,
    val getTravelAddresses: String? = null,
    val getTravelClearanceNumbers: String? = null,
    val getTravelDocuments: String? = null,
    val self: String? = null,
)
