package com.tornetec.android.totoro.allrecommendeddestination.state

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination

/**
 * AllRecommendedDestinationDataState is a sealed class that represents the state of the data for
 * the AllRecommendedDestinationScreen.
 */
sealed class AllRecommendedDestinationDataState {
    /**
     * Data object representing the loading state of the data.
     */
    data object Loading : AllRecommendedDestinationDataState()

    /**
     * Data object representing the empty state of the data.
     */
    data object Empty : AllRecommendedDestinationDataState()

    /**
     * Data class representing the success state of the data.
     */
    data class Success(val allRecommendedDestinationData: AllRecommendedDestination) :
        AllRecommendedDestinationDataState()

    /**
     * Data object representing the error state of the data.
     */
    data object Error : AllRecommendedDestinationDataState()
}
