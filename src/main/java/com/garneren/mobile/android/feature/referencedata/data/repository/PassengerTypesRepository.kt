/*
 * Returns passenger types for one market from the shared reference data map, first loading that
 * market when its entry is missing, empty or reported invalid.
 */
package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.repository.IPassengerTypesRepository
import kotlinx.coroutines.flow.StateFlow

class PassengerTypesRepository(
    private val referenceDataRepository: IReferenceDataRepository
) : IPassengerTypesRepository {
    private val passengerTypes: StateFlow<Map<String, List<PassengerType>>> =
        referenceDataRepository.observePassengerTypes()

    override suspend fun getPassengerTypes(market: String): List<PassengerType> {
        // This calls loadReferenceData for the requested market, not updateReferenceData as the
        // cabin lookup does.
        if (passengerTypes.value[market].isNullOrEmpty() || !referenceDataRepository.isReferenceDataValid(market)) {
            referenceDataRepository.loadReferenceData(market)
        }
        // A market still absent after loading gives an empty list, never null.
        return passengerTypes.value[market] ?: emptyList()
    }
}
