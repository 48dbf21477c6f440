/*
 * Lists the dark mode choices, each tied to the string resource used as its title.
 */
package com.tornetec.android.totoro.settings.enums

import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R

enum class DarkModeSetting(@StringRes val titleId: Int) {
    SYSTEM(R.string.settings_darkmode_device_settings_title),
    DARK(R.string.settings_darkmode_device_settings_dark),
    LIGHT(R.string.settings_darkmode_device_settings_light),
}
