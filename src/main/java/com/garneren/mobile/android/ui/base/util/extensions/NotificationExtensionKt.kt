/*
 * Lays a span over each URLSpan range that switches underlining off when drawn, so links stay
 * clickable but show no underline; setHtmlText applies it to parsed HTML.
 */
package com.garneren.mobile.android.ui.base.util.extensions

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan

/**
 * Removes the underline from all [URLSpan]s in the [Spannable].
 */
fun Spannable.underlineLinks(): Spannable {
    val spannableText = SpannableStringBuilder.valueOf(this)
    val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
    spans.orEmpty().forEach { urlSpan ->
        spannableText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(tp: TextPaint) {
                // Clears the flag rather than setting it, so this span cancels underlining within
                // the link's range.
                tp.isUnderlineText = false
            }
        }, spannableText.getSpanStart(urlSpan), spannableText.getSpanEnd(urlSpan), 0)
    }
    return spannableText
}
