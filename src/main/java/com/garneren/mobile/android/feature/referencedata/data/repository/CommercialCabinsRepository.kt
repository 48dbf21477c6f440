/*
 * Serves commercial cabins from the shared reference data flow, and first awaits a reference data
 * update for the default market when the cached list is empty or reported invalid.
 */
package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICommercialCabinRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class CommercialCabinsRepository(
    private val referenceDataRepository: IReferenceDataRepository
) : ICommercialCabinRepository {
    private val commercialCabins: StateFlow<List<CommercialCabin>> = referenceDataRepository.observeCommercialCabins()

    override suspend fun getCommercialCabins(): List<CommercialCabin> {
        if (commercialCabins.value.isEmpty() || !referenceDataRepository.isReferenceDataValid()) {
            referenceDataRepository.updateReferenceData()
        }
        // first() on a StateFlow returns its current value at once, so this is whatever the update
        // left, possibly still empty.
        return commercialCabins.first()
    }
}
