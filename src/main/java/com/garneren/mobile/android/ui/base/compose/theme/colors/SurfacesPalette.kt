package com.garneren.mobile.android.ui.base.compose.theme.colors

/**
 * The surface tokens of the Aero palette, in the order
 * createSurfacesPalette() lists them. The tree gives the token values only by position, so they
 * are kept as an ordered list.
 */
class SurfacesPalette(vararg val tokens: Any)
