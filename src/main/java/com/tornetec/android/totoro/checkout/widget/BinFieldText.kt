package com.tornetec.android.totoro.checkout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.tornetec.android.totoro.R

/**
 * Only a Context constructor exists, so this view can't be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class BinFieldText(context: Context) : AppCompatEditText(context) {
    private var _isError = false
    private val stateError = intArrayOf(R.attr.state_error)
    private val binRightMargin = context.resources.getDimensionPixelSize(R.dimen.spacingXS)
    private val binSize = context.resources.getDimensionPixelSize(R.dimen.checkout_bin_size)
    val isError: Boolean
        get() = _isError

    init {
        id = View.generateViewId()

        background = ContextCompat.getDrawable(context, R.drawable.bin_background_border_selector)
        val layoutParams = LinearLayout.LayoutParams(binSize, binSize)
        setPadding(0, 0, 0, 0)
        // Each box holds a single digit; BinTextWatcher's completeness check relies on this.
        setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(1)))
        includeFontPadding = false
        layoutParams.setMargins(0, 0, binRightMargin, 0)
        gravity = Gravity.CENTER
        this.layoutParams = layoutParams
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
    }

    /**
     * One extra slot is reserved so mergeDrawableStates has room for state_error.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Here we modify the drawable state, we increase the extra space by one
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        // After that we check if the custom drawable state has to be displayed
        if (isError) {
            // And here we fill the DrawableState with our custom state.
            View.mergeDrawableStates(drawableState, stateError)
        }
        return drawableState
    }

    /**
     * refreshDrawableState triggers onCreateDrawableState, which adds or drops state_error on the
     * background selector.
     */
    fun setError(error: Boolean) {
        _isError = error

        // Refresh background Drawable State
        refreshDrawableState()
    }
}
