package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import kotlinx.coroutines.flow.StateFlow

/**
 * updateReferenceData and isReferenceDataValid default to the "LEISURE" market, so callers that
 * omit it, such as the cabin and country repositories, always update and validate that market
 * only.
 */
interface IReferenceDataRepository {
    /**
     * Updates reference data for the provided [market].
     */
    suspend fun updateReferenceData(market: String = "LEISURE")

    /**
     * Loads reference data for the provided [market].
     */
    suspend fun loadReferenceData(market: String)

    /**
     * Refreshes reference data for the provided [market].
     */
    suspend fun refreshReferenceData(market: String = "LEISURE")

    /**
     * Returns true when local reference data is valid for [market].
     */
    suspend fun isReferenceDataValid(market: String = "LEISURE"): Boolean

    /**
     * Observes the country pairs.
     */
    fun observeCountryPairs(): StateFlow<List<CountryPair>>

    /**
     * Observes passenger types by market.
     */
    fun observePassengerTypes(): StateFlow<Map<String, List<PassengerType>>>

    /**
     * Observes stopovers by key.
     */
    fun observeStopovers(): StateFlow<Map<String, Stopovers?>>

    /**
     * Observes the commercial cabins.
     */
    fun observeCommercialCabins(): StateFlow<List<CommercialCabin>>
}
