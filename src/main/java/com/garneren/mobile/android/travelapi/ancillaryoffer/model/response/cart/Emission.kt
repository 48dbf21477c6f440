/*
 * Parcelable emission record pairing a nullable Int with its label and unit, plus two text lists.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * value is Int?, so null stays distinct from zero.
 */
@Parcelize
data class Emission(
    val label: String? = null,
    val value: Int? = null,
    val descriptionList: List<String> = emptyList(),
    val detailList: List<String> = emptyList(),
    val unitOfMeasure: String? = null
) : Parcelable
