// Stand-in for the push SDK's notification listener: told when a notification is posted, opened,
// dismissed, or one of its buttons pressed. The Boolean results say whether the app handled the
// event (false leaves the SDK's default handling).
package com.urbanairship.push

interface NotificationListener {
    fun onNotificationPosted(notificationInfo: NotificationInfo)

    fun onNotificationOpened(notificationInfo: NotificationInfo): Boolean

    fun onNotificationForegroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo): Boolean

    fun onNotificationBackgroundAction(notificationInfo: NotificationInfo, actionButtonInfo: NotificationActionButtonInfo)

    fun onNotificationDismissed(notificationInfo: NotificationInfo)
}
