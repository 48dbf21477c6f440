// Stand-in for the push SDK's notification button info: the id of the button pressed.
package com.urbanairship.push

class NotificationActionButtonInfo(val buttonId: String)
