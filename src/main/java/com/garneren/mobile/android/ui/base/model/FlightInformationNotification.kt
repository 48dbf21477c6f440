package com.garneren.mobile.android.ui.base.model

import com.garneren.mobile.android.common.util.extension.Severity

/**
 * FlightInformationNotification represents a notification related to flight information.
 *
 * @property notificationText The text of the notification.
 * @property severity The severity level of the notification.
 * @property action The action associated with the notification, if any.
 * @property title The title of the notification, if any.
 * @property actionListener A callback function to be executed when the notification action is triggered.
 */
data class FlightInformationNotification(
    var notificationText: String,
    var severity: Severity,
    var action: String?,
    var title: String?,
    var actionListener: (() -> Unit)?
)
