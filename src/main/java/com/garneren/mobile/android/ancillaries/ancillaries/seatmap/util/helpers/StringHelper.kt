package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers

import java.util.Locale

/**
 * Upper-cases the first character and every character following a space, slash or hyphen;
 * lower-cases all others.
 */
fun String.toWordCase(): String {
    val omitted = " /-"
    val sb = StringBuilder()
    var prev: String? = null

    for (i in indices) {
        val c = substring(i, i + 1)

        // prev is null only for the first character. For example, "PARIS-ORLY cdg" becomes
        // "Paris-Orly Cdg".
        if (prev == null || omitted.contains(prev)) {
            sb.append(c.uppercase(Locale.getDefault()))
        } else {
            sb.append(c.lowercase(Locale.getDefault()))
        }
        prev = c
    }
    return sb.toString()
}

/**
 * The text as shown in the seat map's titles: trimmed, in word case (see [toWordCase]).
 */
fun String.normalizeText(): String = trim().toWordCase()

/**
 * The text emphasised for a header: upper case.
 */
fun String.highlight(): String = uppercase(Locale.getDefault())
