package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This object describe cabin class object related to business menu
 *
 * @property code : cabin class code
 * @property image : image informations
 * @property meals : list of meals served in this cabin class
 */
@Parcelize
data class BusinessMealCabinClass (
    val code: String? = null,
    val image: BusinessMealImage? = null,
    val meals: List<BusinessMealMeal> = emptyList()
) : Parcelable
