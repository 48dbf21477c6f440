package com.garneren.mobile.android.travelapi.inspire.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * This object describe choice object related to business menu
 *
 * @property description : description fo menu
 * @property allergens : allergene
 * @property allergensTitle : allergens description
 */
@Parcelize
data class BusinessMealChoice (
    val description: String? = null,
    val allergens: List<String>? = null,
    val allergensTitle: String? = null
) : Parcelable
