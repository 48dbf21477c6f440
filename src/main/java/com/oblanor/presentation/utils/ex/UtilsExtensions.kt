package com.oblanor.presentation.utils.ex

import android.util.Log
import com.oblanor.presentation.utils.log.LoggingBridge

fun debugLog(tag: String, message: String) {
    if (LoggingBridge.isLoggingEnabled) Log.d(tag, message)
}

fun String?.isEmptyOrBlank(): Boolean = isNullOrBlank()

/** Share of the form done when [page] (0-based) of [pageCount] pages is reached, in percent. */
fun calculateProgress(page: Int, pageCount: Int): Int =
    if (pageCount <= 0) 0 else ((page + 1) * 100 / pageCount).coerceAtMost(100)
