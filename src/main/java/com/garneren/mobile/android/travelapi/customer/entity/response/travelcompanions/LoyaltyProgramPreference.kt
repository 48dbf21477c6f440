package com.garneren.mobile.android.travelapi.customer.entity.response.travelcompanions

/**
 * The loyalty programme a travel companion prefers, and the companion's number in it.
 */
data class LoyaltyProgramPreference(
    val code: String = "",
    val name: String? = null,
    val number: String? = null,
)
