package com.oblanor.core.presentation.ui.font

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows an icon glyph (its text) of the form's icon font.
 */
class FontAwesomeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
