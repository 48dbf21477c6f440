/*
 * Declares the operations for saving suggested searches, updating their state, observing that
 * state for optional stopovers and switching the feature on or off. Only the signatures are given
 * here, so the behaviour comes from implementations.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch

import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchData
import com.garneren.mobile.android.booking.feature.suggestedsearch.state.SuggestedSearchDataState
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import kotlinx.coroutines.flow.Flow

interface ISuggestedSearchComponent {
    suspend fun saveSuggestedSearchData(data: SuggestedSearchData)
    suspend fun updateSearchDataState(suggestedSearchDataState: SuggestedSearchDataState): SuggestedSearchDataState
    fun observeSuggestedSearchState(
        stopovers: Stopovers?
    ): Flow<SuggestedSearchDataState?>

    suspend fun toggleSuggestedSearch(enableSuggestedSearch: Boolean)
}
