package com.garneren.mobile.android.cul.umnr.model

/**
 * Represents a single connection with its drop-off and pick-up persons
 */
data class UmnrConnectionModel(
    val id: Int,
    val origin: String? = null,
    val destination: String? = null,
    val dropOffPerson: UmnrPerson? = null,
    val pickupPerson: UmnrPerson? = null,
    val hasCompleteData: Boolean = false,
)
