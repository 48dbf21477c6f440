/*
 * Parcelable menu made of its courses, an empty list by default.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessMealMenu(
    val courses: List<BusinessMealCourse> = emptyList()
) : Parcelable
