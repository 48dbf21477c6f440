/*
 * Holds the suggested-search card content (one optional favourite, recommended and recent lists)
 * and a flag, all defaulting to empty or false.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.state

import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent

data class SuggestedSearchDataState(
    val favourite: SuggestedSearchCardContent? = null,
    val recommended: List<SuggestedSearchCardContent> = emptyList(),
    val recent: List<SuggestedSearchCardContent> = emptyList(),
    val dataFilledFromSuggestedSearch: Boolean = false
)
