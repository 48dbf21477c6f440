package com.garneren.mobile.android.common.util.extension

import androidx.core.text.HtmlCompat

/**
 * The plain text of a content text that may hold HTML markup: tags dropped, entities decoded,
 * surrounding blank space trimmed.
 */
fun String.cleanText(): String =
    HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
