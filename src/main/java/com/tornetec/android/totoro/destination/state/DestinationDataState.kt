package com.tornetec.android.totoro.destination.state

/**
 * Represents the different states of destination data.
 */
sealed class DestinationDataState {
    /** The data is being loaded. */
    object Loading : DestinationDataState()
    /** The data was loaded successfully. */
    object Success : DestinationDataState()
    /** Loading the data failed. */
    object Error : DestinationDataState()
    /** There is no data. */
    object Empty : DestinationDataState()
}
