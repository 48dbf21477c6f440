/*
 * Turns the stored Long into a Compose Color on every call, reading its 64 bits as unsigned and
 * ignoring the composer and changed arguments.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal class RememberColorB(private val color: Long) : Function2<Composer, Int, Color> {

    private fun rememberColor(): Color {
        return Color(color.toULong())
    }

    override fun invoke(composer: Composer, changed: Int): Color {
        return rememberColor()
    }
}
