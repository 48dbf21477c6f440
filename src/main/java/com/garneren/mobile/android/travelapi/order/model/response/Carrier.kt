package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Carrier of the itinerary segment
 *
 * @property code Carrier code
 * @property name Carrier name
 */
@Parcelize
data class Carrier(
    val code: String? = null,
    val name: String? = null,
    val owner: String? = null
): Parcelable
