/*
 * Deep link payload wrapping a single DeepLinkBookingData value for the booking flow.
 */
package com.tornetec.android.totoro.deeplink

import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData

data class BookingFlowDeeplinkWrapper(val deepLinkBookingData: DeepLinkBookingData) : DeepLinkDataWrapper()
