package com.garneren.mobile.android.ui.base.compose.components.rangeslider

/**
 * Represents the two thumbs of a range slider: start and end.
 *
 * @property START The start thumb of the slider.
 * @property END The end thumb of the slider.
 */
internal enum class Thumb {
    /**
     * closestThumb returns END on ties; START must be strictly closer.
     */
    START,
    END
}
