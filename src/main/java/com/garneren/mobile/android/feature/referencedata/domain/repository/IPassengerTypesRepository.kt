package com.garneren.mobile.android.feature.referencedata.domain.repository

import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType

/**
 * Repository interface for passenger type reference data.
 */
interface IPassengerTypesRepository {
    /**
     * Fetches passenger types for the given code.
     *
     * @return A list of PassengerType domain models.
     */
    suspend fun getPassengerTypes(countryCode: String): List<PassengerType>
}
