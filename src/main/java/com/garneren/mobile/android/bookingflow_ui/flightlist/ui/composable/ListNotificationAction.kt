/*
 * Binds one list entry's flight information to a notification handler, so the card only supplies
 * the notification identifier.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

internal class ListNotificationAction(
    private val onNotification: (FlightInformation, String) -> Unit,
    private val wrapper: FlightInformationWrapper,
) : (String) -> Unit {
    /**
     * FlightCardItemContent uses this as the card's onNotification, pairing the tapped identifier
     * with this entry's flightInformation.
     */
    override fun invoke(notificationIdentifier: String) =
        onNotification(wrapper.flightInformation, notificationIdentifier)
}
