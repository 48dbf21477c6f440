package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICommercialCabinRepository

/**
 * Represents the implementation of the getCommercialCabinUseCase interface.
 * @property commercialCabinRepository objects that handle data get operations.
 * */
internal class GetCommercialCabinUseCase(
    private val commercialCabinRepository: ICommercialCabinRepository
): IGetCommercialCabinUseCase {

    /**
     * Forwards straight to the repository with no filtering or caching here, so its list and any
     * exception reach the caller unchanged.
     */
    override suspend fun getCommercialCabins(): List<CommercialCabin> {
        return commercialCabinRepository.getCommercialCabins()
    }

}
