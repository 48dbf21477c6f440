/*
 * Parcelable passenger record with optional id, label, type, personal details and contact details;
 * isBooker defaults to false.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Passenger(
    val passengerId: String? = null,
    val label: String? = null,
    val passengerType: String? = null,
    val personalDetails: Details? = null,
    val contactDetails: Details? = null,
    val isBooker: Boolean = false
) : Parcelable
