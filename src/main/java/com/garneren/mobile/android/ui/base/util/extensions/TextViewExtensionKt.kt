package com.garneren.mobile.android.ui.base.util.extensions

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.text.HtmlCompat

/**
 * Escaped tags become real markup before parsing; other entities are left to fromHtml.
 */
private fun unescapeHtml(html: String): String = html
    .replace("&lt;", "<")
    .replace("&gt;", ">")

/**
 * Sets an Html text to the declared [TextView], without the default underline style.
 */
fun TextView.setHtmlText(htmlText: String) {
    val spanned = HtmlCompat.fromHtml(unescapeHtml(htmlText), HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable?
    movementMethod = LinkMovementMethod.getInstance()
    // A null parse result leaves the text null.
    text = spanned?.underlineLinks()
}
