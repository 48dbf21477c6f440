/*
 * A corporate contract: its key, company name, type, and restrictions that default to an empty
 * list.
 */
package com.garneren.mobile.android.travelapi.offers.model.search_context

data class CorporateContract(
    val contractKey: Int? = null,
    val companyName: String? = null,
    val type: String? = null,
    val restrictions: List<Restriction> = emptyList(),
)
