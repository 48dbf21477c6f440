package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Airports/Cities where the passengers stop during this segment of the travel.
 *
 * @property country City Country
 * @property code City Code
 * @property name City name
 */
@Parcelize
data class City (
    val country: Country? = null,
    val code: String? = null,
    val name: String? = null
): Parcelable
