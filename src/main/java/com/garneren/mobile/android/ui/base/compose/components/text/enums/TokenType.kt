/*
 * Lists the markdown token kinds that a MarkdownToken's type can take.
 */
package com.garneren.mobile.android.ui.base.compose.components.text.enums

/**
 * Kinds of markdown tokens.
 */
enum class TokenType {

    CODE_BLOCK,

    INLINE_CODE,

    LINK,

    PLAIN_URL,

    BOLD,

    ITALIC,

    HEADING,

    LIST,

    BLOCKQUOTE
}
