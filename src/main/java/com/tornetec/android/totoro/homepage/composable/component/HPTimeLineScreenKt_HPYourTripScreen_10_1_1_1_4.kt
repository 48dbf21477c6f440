/*
 * Yields one fixed Compose Color each time it is invoked, made from the packed ULong given at
 * construction, never null.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

internal class HPTimeLineScreenKt_HPYourTripScreen_10_1_1_1_4(private val color: ULong) : Function2<Composer?, Int, Color?> {
    fun provideColor(composer: Composer?, paramInt: Int) = Color(color)

    override fun invoke(p1: Composer?, p2: Int) = provideColor(p1, p2)
}
