package com.garneren.mobile.android.ancillaries.ancillaries.saf.model

/**
 * Explanation text block.
 *
 * @param title The title of this block.
 * @param items List of all items of the block.
 * @param linkLabel Details label, may be null.
 */
data class SAFExplanationTextBlock(
    val title: String?,
    val items: List<SAFExplanationTextBlockItem>,
    val linkLabel: String? = null,
)
