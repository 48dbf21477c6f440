package com.garneren.mobile.android.booking.feature.model.paxselection

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * When searchContextPassengerType is set it masks actualType in passengerType; read actualType
 * directly for the underlying type.
 */
@Parcelize
data class PassengerTypeHolder(
    val searchContextPassengerType: PassengerTypeEnum? = null,
    val actualType: PassengerTypeEnum
) : Parcelable {
    /** Returns the passenger-search context type when available, otherwise falls back to the actual type. */
    val passengerType: PassengerTypeEnum
        get() = searchContextPassengerType ?: actualType
}
