package com.oblanor.core.presentation.ui.font

import android.content.Context
import com.google.android.material.chip.Chip

/**
 * A choice chip whose text starts with an icon glyph of the form's icon font.
 */
class FontAwesomeChip(context: Context) : Chip(context)
