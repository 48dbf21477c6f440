/*
 * A data class, so equality, hashing and copy use the departure date and both stopovers.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

data class Connection (
    val departureDate: String?,
    val origin: Stopover?,
    val destination: Stopover?
)
