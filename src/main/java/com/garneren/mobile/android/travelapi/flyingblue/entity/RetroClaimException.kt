package com.garneren.mobile.android.travelapi.flyingblue.entity

/**
 * A retro-claim the server turned down with its own reason; errorMessage is that reason, shown to
 * the member.
 */
class RetroClaimException(message: String) : Exception(message) {

    val errorMessage: String?
        get() = message
}
