package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * These are mostly multiples of 4 dp. Each value is its own constant, so same-valued entries never
 * change together.
 */
public object AeroDimensions {

    /**
     * The object itself, under the name the screens written in the Java form (AeroDimensions.INSTANCE) read
     * it by.
     */
    public val instance: AeroDimensions
        get() = this

    public val dimension0 = 0.dp
    public val dimension4 = 4.dp
    public val dimension8 = 8.dp
    public val dimension12 = 12.dp
    public val dimension16 = 16.dp
    public val dimension20 = 20.dp
    public val dimension24 = 24.dp
    public val dimension32 = 32.dp
    public val dimension40 = 40.dp
    public val dimension48 = 48.dp
    public val dimension64 = 64.dp
    public val dimension80 = 80.dp
    /**
     * Equals dimension0 but is declared separately.
     */
    public val dimensionNone = 0.dp
    public val dimension120 = 120.dp
    public val dimension160 = 160.dp
    public val dimension240 = 240.dp
    public val dimension320 = 320.dp
    public val dimension400 = 400.dp
    public val dimension480 = 480.dp
    public val dimension640 = 640.dp
    private val dimension720 = 720.dp
    public val dimension1024 = 1024.dp

    /**
     * The t-shirt asset sizes the newer screens use, step for step on the scale above from 4dp to
     * 80dp (3xs 8dp, xs 16dp, md 24dp and 3xl 64dp where the older copies of those screens wrote
     * the plain dimensions).
     */
    public val aero_asset_size_4xs = dimension4
    public val aero_asset_size_3xs = dimension8
    public val aero_asset_size_2xs = dimension12
    public val aero_asset_size_xs = dimension16
    public val aero_asset_size_sm = dimension20
    public val aero_asset_size_md = dimension24
    public val aero_asset_size_lg = dimension32
    public val aero_asset_size_2xl = dimension48
    public val aero_asset_size_3xl = dimension64
    public val aero_asset_size_4xl = dimension80

    /**
     * The t-shirt sizes of large blocks (cards, hero images): sm 320dp and lg 480dp where the
     * older copies wrote those dimensions.
     */
    public val aero_size_xs = dimension240
    public val aero_size_sm = dimension320
    public val aero_size_lg = dimension480
}
