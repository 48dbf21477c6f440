/*
 * Holds three text labels, for the send-enabled, send-disabled and empty states.
 */
package com.tornetec.android.totoro.ai_assistant.model

import androidx.compose.runtime.Immutable

@Immutable
data class AccessibilityStrings(
    val sendEnabled: String,
    val sendDisabled: String,
    val empty: String,
)
