package com.garneren.mobile.android.feature.referencedata.domain.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair

/**
 * Repository interface for country reference data.
 */
interface ICountryRepository {
    suspend fun getCountryPairs(): List<CountryPair>
}
