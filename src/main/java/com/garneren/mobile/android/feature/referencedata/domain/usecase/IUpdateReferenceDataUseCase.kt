package com.garneren.mobile.android.feature.referencedata.domain.usecase

/**
 * Represents the updateReferenceDataUseCase interface.
 * Provides methods to update reference data.
 */
interface IUpdateReferenceDataUseCase {

    /**
     * Returns at once, while invoke suspends until its update finishes.
     */
    fun update()
    suspend operator fun invoke(flightIndex: String = "LEISURE")

}
