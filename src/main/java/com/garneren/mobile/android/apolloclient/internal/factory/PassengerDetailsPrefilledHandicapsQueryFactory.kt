/*
 * Maps the prefilled handicaps query data into SavedHandicapsData, converting each prefilled
 * entry's category through the shared toHandicapCategory mapper.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.PassengerDetailsPrefilledHandicapsQuery
import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData

/**
 * Factory method to map the [PassengerDetailsPrefilledHandicapsQuery.Data] model into a [SavedHandicapsData]
 */
internal fun PassengerDetailsPrefilledHandicapsQuery.Data?.toSavedHandicapsData() =
    SavedHandicapsData(
        handicapCategories = this
            ?.order
            ?.prefilledHandicaps
            ?.map {
                    // There is no empty-list fallback here. If the data, order or
                    // prefilledHandicaps is null, handicapCategories is left null.
                    prefilledHandicap -> prefilledHandicap.handicapSSRCategory.toHandicapCategory()
            },
    )
