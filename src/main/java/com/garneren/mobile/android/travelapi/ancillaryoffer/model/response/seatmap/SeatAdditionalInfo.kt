/*
 * Parcelable short and long seat status descriptions, each a list that defaults to empty.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeatAdditionalInfo(
    val seatStatusShortDescription: List<String> = emptyList(),
    val seatStatusLongDescription: List<String> = emptyList(),
) : Parcelable
