/*
 * One feedback choice with its selection flag; label and icon are Int values.
 */
package com.tornetec.android.totoro.ai_assistant.model

data class FeedbackOptionUiData(
    val title: String?,
    val payload: String?,
    val isSelected: Boolean,
    val accessibilityLabel: Int,
    val iconId: Int,
    val automationTag: String,
)
