package com.oblanor.core.presentation.ui.viewcomponents.custom

/**
 * The five bars of a bar rating, lowest first, by the label each bar carries.
 */
enum class BarRatingStates(val label: String) {
    HATE("hate"),
    DISLIKE("dislike"),
    NEUTRAL("neutral"),
    LIKE("like"),
    LOVE("love"),
}
