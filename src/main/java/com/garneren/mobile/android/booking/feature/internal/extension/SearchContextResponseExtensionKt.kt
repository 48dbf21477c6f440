/*
 * Builds the eligible contracts from a search-context response: subscriber cards and corporate
 * contracts become domain contracts under the response's profile id.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.EligibleContracts
import com.garneren.mobile.android.common.util.extension.parseLocalDate
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse

/**
 * Maps a [SearchContextResponse] to the domain [EligibleContracts].
 * Returns null if [SearchContextResponse.memberCode] is absent.
 * Contracts without code or name are skipped.
 */
internal fun SearchContextResponse.toEligibleContracts(): EligibleContracts? {
    // A missing profileId makes the whole result null, even when contracts are present.
    val code = profileId ?: return null
    // A card without a key or label is dropped through return@mapNotNull; its validity dates are
    // parsed only when present.
    val cards = subscriberContracts.mapNotNull { card ->
        Contract.Card(
            key = card.cardKey ?: return@mapNotNull null,
            name = card.cardLabel ?: return@mapNotNull null,
            validityStartDate = card.validityStartDate?.parseLocalDate("yyyy-MM-dd'T'HH:mm:ss"),
            validityEndDate = card.validityEndDate?.parseLocalDate("yyyy-MM-dd'T'HH:mm:ss"),
        )
    }
    // Corporate contracts need both a contract key and a company name.
    val corporates = corporateContracts.mapNotNull { corporate ->
        Contract.Corporate(
            key = corporate.contractKey ?: return@mapNotNull null,
            name = corporate.companyName ?: return@mapNotNull null,
        )
    }
    // Cards come before corporates, and each group keeps its response order.
    return EligibleContracts(id = code, contracts = cards + corporates)
}
