package com.garneren.mobile.android.feature.referencedata.domain.usecase

import com.garneren.mobile.android.feature.referencedata.domain.repository.ICountryRepository

/**
 * Represents the implementation of the getCountriesUseCase interface.
 * @property countriesRepository objects that handle data get operations.
 */
internal class GetCountriesUseCase(
    private val countriesRepository: ICountryRepository
): IGetCountriesUseCase
