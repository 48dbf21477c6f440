// Stand-in for the push SDK's posted-notification info: the message it was posted for.
package com.urbanairship.push

class NotificationInfo(val message: PushMessage)
