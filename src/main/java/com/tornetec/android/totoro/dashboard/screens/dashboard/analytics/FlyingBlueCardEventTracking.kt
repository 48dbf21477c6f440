/*
 * Builds fixed key-value payloads for taps on the membership card and its wallet buttons, and
 * sends each one as a "profile_action" event through the injected IFirebaseRepository. The
 * repository is the only state. Every method builds a fresh map and makes one send call, so the
 * methods can run in any order and any number of times.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository

class FlyingBlueCardEventTracking(
    private val firebaseRepository: IFirebaseRepository
) {

    fun trackAddToGoogleWallet() {
        val payload = mapOf(
            "z_support" to "flying_blue_add_fbcard_wallet",
            "ti" to "flying_blue_card",
            "dl" to "button",
            "z_application" to "profile",
            "z_eventplace" to "flying_blue_overview",
            "z_eventtype" to "flying_blue_card",
            "z_eventvalue" to "add_to_google_wallet"
        )
        firebaseRepository.sendEvent("profile_action", payload)
    }

    /**
     * The payload matches the other wallet method except for z_eventvalue, so a change to the
     * shared keys has to be made in both.
     */
    fun trackAddToSamsungWallet() {
        val payload = mapOf(
            "z_support" to "flying_blue_add_fbcard_wallet",
            "ti" to "flying_blue_card",
            "dl" to "button",
            "z_application" to "profile",
            "z_eventplace" to "flying_blue_overview",
            "z_eventtype" to "flying_blue_card",
            "z_eventvalue" to "add_to_samsung_wallet"
        )
        firebaseRepository.sendEvent("profile_action", payload)
    }

    /**
     * The caller's tierLevel string goes into z_eventvalue unchanged, while z_support and ti
     * differ from the wallet events.
     */
    fun trackTierLevelClick(tierLevel: String) {
        val payload = mapOf(
            "z_support" to "profile_dashboard_flying_blue_card",
            "ti" to "profile_dashboard",
            "dl" to "button",
            "z_application" to "profile",
            "z_eventplace" to "flying_blue_overview",
            "z_eventtype" to "flying_blue_card",
            "z_eventvalue" to tierLevel
        )
        firebaseRepository.sendEvent("profile_action", payload)
    }

    /**
     * Screen views carry only four keys, with no place, type or value entries.
     */
    fun trackCardScreenView() {
        val payload = mapOf(
            "z_support" to "flying_blue_card",
            "ti" to "flying_blue_card",
            "dl" to "screenview",
            "z_application" to "profile"
        )
        firebaseRepository.sendEvent("profile_action", payload)
    }
}
