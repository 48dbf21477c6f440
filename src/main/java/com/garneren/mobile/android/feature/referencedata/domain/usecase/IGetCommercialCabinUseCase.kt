package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin

/**
 * Represents the getCommercialCabinUseCase interface.
 * Provides methods to get Commercial Cabin data.
 */
interface IGetCommercialCabinUseCase {

    /**
     * Gets the list of all the Commercial Cabins.
     * @return the list of Commercial Cabin.
     */
    suspend fun getCommercialCabins(): List<CommercialCabin>

}
