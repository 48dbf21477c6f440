package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.feature.referencedata.domain.repository.ICountryRepository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class CountryRepository(
    private val referenceDataRepository: IReferenceDataRepository
) : ICountryRepository {

    /**
     * The flow is obtained once at construction and shared across all calls.
     */
    private val countryPairs = referenceDataRepository.observeCountryPairs()

    /**
     * Returns the list of [CountryPair].
     *
     * If the local data is empty or not valid, triggers a repository sync before reading the value.
     */
    override suspend fun getCountryPairs(): List<CountryPair> {
        if (countryPairs.value.isEmpty() || !referenceDataRepository.isReferenceDataValid()) {
            referenceDataRepository.updateReferenceData()
        }
        // StateFlow.first() does not wait for a non-empty list; if the sync yields nothing, an
        // empty list is returned.
        return countryPairs.first()
    }
}
