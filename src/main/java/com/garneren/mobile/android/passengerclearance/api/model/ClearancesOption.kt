/*
 * Value holder for one clearance option, with nullable strings and two passenger ID lists that
 * default to empty.
 */
package com.garneren.mobile.android.passengerclearance.api.model

data class ClearancesOption(
    val code: String? = null,
    val dataType: String? = null,
    val name: String? = null,
    val passengerIds: List<String> = listOf(),
    val passengerReferenceIds: List<String> = listOf(),
    val value: String? = null
)
