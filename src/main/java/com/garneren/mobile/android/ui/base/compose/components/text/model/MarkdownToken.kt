package com.garneren.mobile.android.ui.base.compose.components.text.model

import com.garneren.mobile.android.ui.base.compose.components.text.enums.TokenType

/**
 * Represents a single markdown token.
 *
 * @property type   The kind of markdown token.
 * @property start  Start index of the token in the source string.
 * @property end    End index of the token in the source string.
 * @property groups Captured groups of the token.
 * @property url    Optional url of the token.
 */
data class MarkdownToken(
    val type: TokenType,
    val start: Int,
    val end: Int,
    val groups: List<String>,
    val url: String?
)
