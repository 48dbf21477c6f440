/*
 * Builds the Airship SDK configuration at startup from the app key and secret read from
 * LicenseManager, using the EU site and brand-coloured notification styling.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Context
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.cpp.LicenseManager
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.Autopilot

// extends Autopilot
class AirshipAutopilot : Autopilot() {

    override fun createAirshipConfigOptions(context: Context): AirshipConfigOptions? {
        val appKey = LicenseManager.airshipK()
        val appSecret = LicenseManager.airshipS()
        // A null or empty secret makes the method return null instead of a configuration.
        return if(appSecret.isNotNullOrEmpty()){
            // The allow list entry "*" matches any URL, and the same drawable serves as both the
            // small and the large notification icon.
            AirshipConfigOptions
                .newBuilder()
                .setAppKey(appKey)
                .setAppSecret(appSecret)
                .setSite(AirshipConfigOptions.Site.SITE_EU)
                .setNotificationAccentColor(ContextCompat.getColor(context, R.color.aero_color_text_brand))
                .setNotificationIcon(R.drawable.ic_push_action_bar)
                .setNotificationLargeIcon(R.drawable.ic_push_action_bar)
                .setUrlAllowList(arrayOf("*"))
                .build()
        } else null
    }
}
