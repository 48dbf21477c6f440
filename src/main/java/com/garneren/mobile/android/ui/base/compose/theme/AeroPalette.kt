package com.garneren.mobile.android.ui.base.compose.theme

import com.garneren.mobile.android.ui.base.compose.theme.colors.BackgroundsPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.BordersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.OthersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.OutlinesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.SurfacesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.TextsPalette

/**
 * The Aero design system's color palette, grouped as createAeroPalette() builds it and provided
 * to the tree through LocalAeroPalette.
 */
class AeroPalette(
    val texts: TextsPalette,
    val borders: BordersPalette,
    val backgrounds: BackgroundsPalette,
    val surfaces: SurfacesPalette,
    val outlines: OutlinesPalette,
    val others: OthersPalette
)
