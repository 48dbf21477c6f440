/*
 * Binds one list entry's flight information to a notification handler, so the card only needs to
 * supply the notification identifier.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightInformation
import com.garneren.mobile.android.bookingflow_ui.flightlist.model.FlightInformationWrapper

private class CardNotificationAction(
    private val onNotification: (FlightInformation, String) -> Unit,
    private val wrapper: FlightInformationWrapper,
) : (String) -> Unit {
    /**
     * Reads wrapper.flightInformation each time it is called and passes the identifier through
     * unchanged.
     */
    override fun invoke(notificationIdentifier: String) =
        onNotification(wrapper.flightInformation, notificationIdentifier)
}
