/*
 * Maps the handicap delete mutation result to DeleteHandicapData.
 */
package com.garneren.mobile.android.apolloclient.internal.factory

import com.garneren.android.trinity.DeleteHandicapCategoryMutation
import com.garneren.mobile.android.apolloclient.model.customersettings.DeleteHandicapData

/**
 * A null Data or a null deleteHandicapCategory gives null handicapCategories. Each entry goes
 * through the shared toHandicapCategory mapper.
 */
fun DeleteHandicapCategoryMutation.Data?.toDeleteHandicapData() = DeleteHandicapData(
    handicapCategories = this?.deleteHandicapCategory?.map { deleteHandicapCategory ->
        deleteHandicapCategory.handicapSSRCategory.toHandicapCategory()
    }
)
