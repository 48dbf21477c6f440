/*
 * Pairs one identifier with the list of contracts it groups.
 */
package com.garneren.mobile.android.booking.feature.model.search

data class EligibleContracts(
    val id: String,
    val contracts: List<Contract>,
)
