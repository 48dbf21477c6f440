package com.garneren.mobile.android.cul.analytics

import com.urbanairship.Airship

/**
 * The `AirshipAttributeService` class can be used to send statistics to Airship.
 *
 */
class AirshipAttributeService {

    /**
     * Track the screen view
     *
     * @param screenName the screen name
     */
    fun trackScreen(screenName: String) {
        // Exceptions from the Airship call chain are swallowed, so tracking never throws to
        // callers.
        runCatching {
            Airship.shared().channel.editAttributes().setAttribute("screen", screenName).apply()
        }
    }
}
