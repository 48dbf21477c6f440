/*
 * Holds an optional heading and the ordered items shown beneath it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model

data class ReforestationExplanationTextBlock(
    val title: String? = null,
    val items: List<ReforestationExplanationTextBlockItem>
)
