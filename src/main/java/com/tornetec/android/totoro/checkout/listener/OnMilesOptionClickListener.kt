package com.tornetec.android.totoro.checkout.listener

import com.tornetec.android.totoro.checkout.models.SliderOption

/**
 * Selection may report a null option. Expansion is false when the caller gives no value.
 */
interface OnMilesOptionClickListener {
    /**
     * Callback when an option has been selected.
     *
     * @param sliderOptionSelected [SliderOption]
     */
    fun onOptionSelectedListener(sliderOptionSelected: SliderOption?)

    /**
     * Callback when an option has been expanded.
     *
     * @param isExpanded [Boolean]
     */
    fun onOptionExpandedListener(isExpanded: Boolean = false)
}
