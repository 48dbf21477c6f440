// Stand-in for the push SDK's deep link listener: handed each deep link of a message or action;
// returns true when the app handled it.
package com.urbanairship.actions

fun interface DeepLinkListener {
    fun onDeepLink(deepLink: String): Boolean
}
