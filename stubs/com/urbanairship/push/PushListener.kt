// Stand-in for the push SDK's push listener: told of each push received, and whether a
// notification was posted for it.
package com.urbanairship.push

fun interface PushListener {
    fun onPushReceived(message: PushMessage, notificationPosted: Boolean)
}
