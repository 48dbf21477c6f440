/*
 * Each invocation wraps the packed ULong captured at construction as a Compose Color, so every
 * call yields the same non-null color value.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal class HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_48(private val color: ULong) : Function2<Composer?, Int, Color?> {
    fun provideColor(composer: Composer?, paramInt: Int) = Color(color)

    override fun invoke(p1: Composer?, p2: Int): Color {
        return provideColor(p1, p2)
    }

}
