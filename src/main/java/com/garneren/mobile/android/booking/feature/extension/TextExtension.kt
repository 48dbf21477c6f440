/*
 * Converts text to title case. The first character, and any character right after a delimiter, is
 * uppercased, and every other non-delimiter character is lowercased.
 */
package com.garneren.mobile.android.booking.feature.extension

private val defaultDelimiters = charArrayOf('-', ' ', '\t', '\u00A0')

fun CharSequence.toTitleCase(vararg delimiters: Char = defaultDelimiters): CharSequence {
    val buffer = StringBuilder(length)

    var wordStarted = true

    forEachIndexed { _, char ->
        if (char in delimiters) {
            buffer.append(char)
            // A delimiter is kept as it is and starts a new word, so "new-york" becomes
            // "New-York".
            wordStarted = true
        } else if (wordStarted) {
            buffer.append(char.uppercaseChar())
            wordStarted = false
        } else {
            buffer.append(char.lowercaseChar())
        }
    }

    return buffer
}
