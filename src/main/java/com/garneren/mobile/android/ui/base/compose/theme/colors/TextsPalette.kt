package com.garneren.mobile.android.ui.base.compose.theme.colors


/**
 * The text color tokens of the Aero palette, in the order createTextsPalette() lists them. The
 * tree gives the token values only by position, so they are kept as an ordered list.
 */
class TextsPalette(vararg val tokens: Any)
