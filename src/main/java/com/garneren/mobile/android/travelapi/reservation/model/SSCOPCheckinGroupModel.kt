package com.garneren.mobile.android.travelapi.reservation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents an SSCOP checkin group.
 * This data class holds information related to a group checkin, including booking details and links.
 *
 * @property bookingCode The booking code for the group.
 * @property sscopRebookLink Optional SSCOP rebook link.
 * @property confirmRebookingLink Optional link to confirm the rebooking.
 * @property airlineCode Optional airline code.
 * @property operatingFlightNumber Optional operating flight number.
 * @property lastName Optional last name.
 */
@Parcelize
data class SSCOPCheckinGroupModel(
    val bookingCode: String,
    val sscopRebookLink: String?,
    val confirmRebookingLink: String?,
    val airlineCode: String?,
    val operatingFlightNumber: String?,
    val lastName: String?
): Parcelable
