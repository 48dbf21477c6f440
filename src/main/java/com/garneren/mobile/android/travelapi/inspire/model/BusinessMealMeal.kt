/*
 * Parcelable meal with nullable code, label, title, picto url and description, plus its menus,
 * empty by default.
 */
package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BusinessMealMeal(
    val code: String? = null,
    val label: String? = null,
    val title: String? = null,
    val pictoUrl: String? = null,
    val description: String? = null,
    val menus: List<BusinessMealMenu> = emptyList()
) : Parcelable
