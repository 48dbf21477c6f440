/*
 * Builds one selectable thumb as a vertical, clickable stack: an icon glyph view above a label
 * view that stays hidden until showLabel is called. The four setSelected/setUnselected methods all
 * route through mark. mark records the selection both in thumbSelected and in the view's own
 * selected state, and paints the icon and label the same colour. Callers read the selection back
 * through isThumbSelected.
 */
package com.oblanor.core.presentation.ui.font

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.oblanor.core.presentation.ui.R

/**
 * One thumb of the thumbs question: its icon glyph (of the form's icon font) over an optional
 * label, drawn in the positive or negative colour while selected.
 */
class ThumbView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val iconView = FontAwesomeTextView(context)
    private val labelView = AppCompatTextView(context).apply { visibility = GONE }
    /**
     * Kept beside the view's isSelected. mark writes both, so either one reflects the last mark
     * call.
     */
    private var thumbSelected = false

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        isClickable = true
        addView(iconView)
        addView(labelView)
    }

    fun setIcon(glyph: String) {
        iconView.text = glyph
    }

    fun setLabel(label: String) {
        labelView.text = label
    }

    fun showLabel() {
        labelView.visibility = VISIBLE
    }

    fun isThumbSelected(): Boolean = thumbSelected

    fun setSelectedPositive() = mark(true, R.color.bar_rating_love)

    fun setSelectedNegative() = mark(true, R.color.bar_rating_hate)

    fun setUnselectedPositive() = mark(false, R.color.oblanor_black)

    /**
     * Both unselected states use the same black; only the selected states differ between positive
     * and negative.
     */
    fun setUnselectedNegative() = mark(false, R.color.oblanor_black)

    private fun mark(selected: Boolean, colorRes: Int) {
        thumbSelected = selected
        isSelected = selected
        val color = ContextCompat.getColor(context, colorRes)
        iconView.setTextColor(color)
        labelView.setTextColor(color)
    }
}
