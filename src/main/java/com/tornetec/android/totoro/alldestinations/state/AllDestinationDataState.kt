/*
 * Models fetching a DestinationOverviewData as four states; only Success carries the data, so
 * consumers must match on the state before reading it.
 */
package com.tornetec.android.totoro.alldestinations.state

import com.garneren.mobile.android.apolloclient.model.alldestinations.DestinationOverviewData

sealed class AllDestinationDataState {
    data object Empty : AllDestinationDataState()
    data object Loading : AllDestinationDataState()
    data object Error : AllDestinationDataState()
    data class Success(val allRecommendedDestinationData: DestinationOverviewData) :
        AllDestinationDataState()
}
