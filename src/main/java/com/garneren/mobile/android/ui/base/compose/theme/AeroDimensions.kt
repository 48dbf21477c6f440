package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * These are mostly multiples of 4 dp. Each value is its own constant, so same-valued entries never
 * change together.
 */
public object AeroDimensions {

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
}
