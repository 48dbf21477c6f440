package com.garneren.mobile.android.ui.base.queries

import java.text.Normalizer

/**
 * Normalizes text for searching: lower case, accents removed ("Zürich" -> "zurich"). It works
 * character by character, so the result keeps the text's length and an offset found in it
 * points at the same place in the original text (QueryHighlighter relies on that).
 */
object QueryNormalizer {
    fun normalize(text: CharSequence): String = buildString(text.length) {
        text.forEach { c ->
            val base = Normalizer.normalize(c.toString(), Normalizer.Form.NFD).first()
            append(base.lowercaseChar())
        }
    }
}
