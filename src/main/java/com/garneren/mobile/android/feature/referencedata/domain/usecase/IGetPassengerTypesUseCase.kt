package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType

/**
 * Represents the getPassengerTypesUseCase interface.
 * Provides methods to get Passenger Type data.
 */
interface IGetPassengerTypesUseCase {

    /**
     * Gets the list of all the PassengerType.
     * @return the list of PassengerType.
     */
    suspend fun getPassengerTypes(flightIndex: String): List<PassengerType>

}
