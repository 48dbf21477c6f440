package com.garneren.mobile.android.feature.referencedata.domain.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin

/**
 * Repository interface for commercial cabin reference data.
 */
interface ICommercialCabinRepository {
    /**
     * Fetches the available commercial cabins.
     *
     * @return A list of CommercialCabin domain models.
     */
    suspend fun getCommercialCabins(): List<CommercialCabin>
}
