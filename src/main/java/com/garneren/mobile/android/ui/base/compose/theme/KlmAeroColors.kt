/*
 * Publishes the Aero color palette to Compose and builds it from six sub-palette factories. A
 * caller creates a palette with createAeroPalette and provides it to LocalAeroPalette; only then
 * can descendants read it.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

import com.garneren.mobile.android.ui.base.compose.theme.colors.createBackgroundsPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.createBordersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.createOthersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.createOutlinesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.createSurfacesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.createTextsPalette

/**
 * There is no usable default, so reading this where no palette was provided throws
 * IllegalStateException. Only readers recompose when the provided palette changes.
 */
val LocalAeroPalette: ProvidableCompositionLocal<AeroPalette> = compositionLocalOf { error("No AeroPalette provided") }

/**
 * Factory method to create a new instance of [AeroPalette].
 *
 * @return The brand new [AeroPalette].
 */
fun createAeroPalette(): AeroPalette = AeroPalette(
    texts = createTextsPalette(),
    borders = createBordersPalette(),
    backgrounds = createBackgroundsPalette(),
    surfaces = createSurfacesPalette(),
    outlines = createOutlinesPalette(),
    others = createOthersPalette()
)
