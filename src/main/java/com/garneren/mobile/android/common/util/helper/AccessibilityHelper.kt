/*
 * Provides string and configuration extensions for accessibility: spelling text out letter by
 * letter, and flagging font scales above 1.2.
 */
package com.garneren.mobile.android.common.util.helper

import android.content.res.Configuration

public object AccessibilityHelper {

    private fun Char.toUpperChar(): CharSequence = toString().uppercase()

    /**
     * Example: "ab c" loses its space and becomes " A , B , C ".
     */
    public fun String.spellOut(): String = replace("\\s".toRegex(), "")
        .toCharArray()
        .joinToString(" , ") { char -> char.toUpperChar() }
        .let { " $it " }

    public fun Configuration.isLargeFontScale(): Boolean = fontScale > 1.2f

    /** The same check for callers that pass the configuration. */
    @JvmName("isLargeFontScaleOf")
    public fun isLargeFontScale(configuration: Configuration): Boolean = configuration.isLargeFontScale()
}
