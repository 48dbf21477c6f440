package com.garneren.mobile.android.feature.referencedata.domain.repository

/**
 * Repository interface for country reference data.
 */
interface ICountryRepository
