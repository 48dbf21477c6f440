/*
 * Maps the saved handicaps query result to SavedHandicapsData.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.AccessibilitySavedHandicapsQuery
import com.garneren.mobile.android.apolloclient.model.customersettings.SavedHandicapsData

/**
 * A null Data, customerSettings or handicaps gives null handicapCategories. Each handicap goes
 * through the shared toHandicapCategory mapper.
 */
fun AccessibilitySavedHandicapsQuery.Data?.toSavedHandicapsData() = SavedHandicapsData(
    handicapCategories = this?.customerSettings?.handicaps?.map {
        it.handicapSSRCategory.toHandicapCategory()
    }
)
