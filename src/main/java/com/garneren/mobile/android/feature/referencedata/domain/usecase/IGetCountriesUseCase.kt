package com.garneren.mobile.android.feature.referencedata.domain.usecase

/**
 * Represents the getCountriesUseCase interface.
 */
interface IGetCountriesUseCase
