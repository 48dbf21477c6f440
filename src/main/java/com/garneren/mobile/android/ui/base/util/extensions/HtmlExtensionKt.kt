package com.garneren.mobile.android.ui.base.util.extensions

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Reads this string as HTML (entities such as "&#8594;" resolved, tags turned into spans).
 */
fun String.formatHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
