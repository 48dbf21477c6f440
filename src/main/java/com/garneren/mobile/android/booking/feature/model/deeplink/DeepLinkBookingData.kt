/*
 * Parcelable carrier for booking search values from a deep link, all nullable strings apart from
 * the parse flag.
 */
package com.garneren.mobile.android.booking.feature.model.deeplink

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code; parseDeeplinkData defaults to true.
 */
@Parcelize
data class DeepLinkBookingData(
    val bookingTripType: String? = null,
    val bookingOrigin: String? = null,
    val bookingDestination: String? = null,
    val bookingCabinClassType: String? = null,
    val bookingDepartureDate: String? = null,
    val bookingReturnDate: String? = null,
    val bookingPax: String? = null,
    val parseDeeplinkData: Boolean? = true,
    val mediaSource: String? = null,
): Parcelable
