/*
 * Holds one line of explanation text; it is plain text unless flagged as a bullet point.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.reforestation.model

data class ReforestationExplanationTextBlockItem(
    val text: String,
    val bulletPoint: Boolean = false
)
