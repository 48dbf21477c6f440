package com.garneren.mobile.android.travelapi.broker.internal.interfaces

import com.garneren.mobile.android.travelapi.broker.internal.model.TargetDataBookingDto

/**
 * Target data of a bookings deep link: the bookings to open.
 */
data class TargetDataBooking(val targetData: TargetDataBookingDto)
