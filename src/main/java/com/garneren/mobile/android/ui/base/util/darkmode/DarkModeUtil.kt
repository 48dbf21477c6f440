package com.garneren.mobile.android.ui.base.util.darkmode

import android.content.res.Configuration

/**
 * isNightMode takes the raw uiMode bits, not a Configuration; only the night bits are compared.
 */
object DarkModeUtil {

    /**
     * Utility function to be used to check whether device is in dark mode
     *
     * @param configuration: Used to read the UI mode from
     *
     * @return Boolean: Whether the configuration has set UI mode to night
     */
    fun isNightMode(configuration: Int): Boolean =
        (configuration and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
