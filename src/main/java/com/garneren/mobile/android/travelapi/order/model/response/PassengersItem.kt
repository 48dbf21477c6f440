/*
 * Passenger record that implements Parcelable, so it can be passed between Android components in a
 * Bundle or Intent.
 */
package com.garneren.mobile.android.travelapi.order.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PassengersItem(
    val passengerType: String? = null,
    val passengerId: String? = null,
    val personalDetails: PersonalDetails? = null,
    val label: String? = null,
    val ticket: Ticket? = null,
    val contactDetails: ContactDetails? = null,
    val booker: Boolean = false,
    val travelling: Boolean = true
) : Parcelable
