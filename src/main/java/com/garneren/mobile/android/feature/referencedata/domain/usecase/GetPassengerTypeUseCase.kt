package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.repository.IPassengerTypesRepository

/**
 * Represents the implementation of the getPassengerTypesUseCase interface.
 * @property passengerTypesRepository objects that handle data get operations.
 * */
internal class GetPassengerTypeUseCase(
    private val passengerTypesRepository: IPassengerTypesRepository
) : IGetPassengerTypesUseCase {

    /**
     * The interface gives flightIndex no default here, so every caller must pass one. The
     * repository result is returned unchanged.
     */
    override suspend fun getPassengerTypes(flightIndex: String): List<PassengerType> {
        return passengerTypesRepository.getPassengerTypes(flightIndex)
    }

}
