/*
 * Identifies a form field by passenger ID, field title, field code and passenger type; because
 * every property has a default, an empty instance can be built.
 */
package com.garneren.mobile.android.booking.feature.model.paxdetails

import android.os.Parcelable
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import kotlinx.parcelize.Parcelize

@Parcelize
data class FieldIdentification(
    val passengerId: String = "",
    val formFieldTitle: String? = null,
    val formFieldCode: String? = null,
    val passengerTypeData: PassengerTypeData? = null,
): Parcelable
