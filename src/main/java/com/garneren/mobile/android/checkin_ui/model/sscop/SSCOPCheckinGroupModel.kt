/*
 * Holds a booking code with optional rebooking links and flight and passenger details, and
 * @Parcelize generates the Parcelable code that lets it travel in a Bundle.
 */
package com.garneren.mobile.android.checkin_ui.model.sscop

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
data class SSCOPCheckinGroupModel(
    val bookingCode: String,
    val sscopRebookLink: String? = null,
    val confirmRebookingLink: String? = null,
    val airlineCode: String? = null,
    val operatingFlightNumber: String? = null,
    val lastName: String? = null
) : Parcelable
