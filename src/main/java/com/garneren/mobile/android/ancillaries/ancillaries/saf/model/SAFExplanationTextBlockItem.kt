package com.garneren.mobile.android.ancillaries.ancillaries.saf.model

/**
 * An item in a text block.
 *
 * @param text The text of the item.
 * @param bulletPoint Whether the item is shown as a bullet point.
 */
data class SAFExplanationTextBlockItem(
    val text: String,
    val bulletPoint: Boolean = false,
)
