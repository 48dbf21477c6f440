package com.garneren.mobile.android.ui.base.compose.components.text

/**
 * Data class representing a token found during nested markdown processing.
 */
internal data class NestedToken(val match: MatchResult, val type: String, val displayText: String, val url: String?)
