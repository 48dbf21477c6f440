package com.garneren.mobile.android.ui.base.queries

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.garneren.mobile.android.ui.base.R

/** Highlights queries in text using [ForegroundColorSpan]s. */
class QueryHighlighter(context: Context) {

    private val spans = listOf(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.k)),
    )

    /** Returns [text] with the occurrence of [query] highlighted, or [text] itself when there is none.
     *  Only the first occurrence of the query is highlighted,
     *  see [QueryNormalizer.normalize] for the normalization of [text] and
     *  the rules applied when searching for the query. */
    fun highlightQuery(text: CharSequence, query: CharSequence?, minLength: Int = 1): CharSequence =
        if (query == null || query.length < minLength) {
            // With the default minLength of 1, only a null or empty query is skipped.
            text
        } else {
            val normalizedText = QueryNormalizer.normalize(text)
            val normalizedQuery = QueryNormalizer.normalize(query)
            val index = indexOfQuery(normalizedText, normalizedQuery)
            // Offsets from the normalized text are applied to the original text.
            if (index == -1) text else highlight(text, index, index + normalizedQuery.length)
        }

    /**
     * An empty normalized query never matches, so highlightQuery then returns the text without
     * spans.
     */
    private fun indexOfQuery(text: String, query: String): Int =
        if (query.isEmpty() || text.length < query.length) {
            -1
        } else {
            text.indexOf(string = query)
        }

    private fun highlight(sequence: CharSequence, start: Int, end: Int): SpannableString {
        val spannable = SpannableString(sequence)
        // If end passes the original length, a span-free copy is returned, e.g. length 3 with end
        // 4.
        if (sequence.length >= end) spans.forEach { span ->
            spannable.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
