package com.oblanor.core.presentation.ui

import android.content.Context

/**
 * Source of the icon font the form components draw their icons with.
 */
class FontAwesomeProvider(val context: Context) {
    /** The glyph of icon [name]; the icon font is not bundled, so no glyph is drawn. */
    fun getIcon(name: String): String = ""
}
