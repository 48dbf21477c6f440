package com.garneren.mobile.android.bookingflow_ui.flightlist.model

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Notification information for the flight list screen.
 *
 * @property severity Severity of the notification.
 * @property message Content of the notification to display.
 * @property type Type of notification.
 */
@StabilityInferred(parameters = 0)
data class FlightListNotification(
    val severity: Severity = Severity.Information,
    val message: String? = null,
    val type: FlightListNotificationType = FlightListNotificationType.DEFAULT
)
