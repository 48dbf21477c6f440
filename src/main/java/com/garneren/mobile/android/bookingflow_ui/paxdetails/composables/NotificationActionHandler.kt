/*
 * Function object that passes each notification action type unchanged to the wrapped callback;
 * PassengerBodyContent remembers one per callback instance.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

internal class NotificationActionHandler(
    private val onNotificationAction: (NotificationActionType) -> Unit
) : (NotificationActionType) -> Unit {
    override fun invoke(actionType: NotificationActionType) {
        onNotificationAction.invoke(actionType)
    }
}
