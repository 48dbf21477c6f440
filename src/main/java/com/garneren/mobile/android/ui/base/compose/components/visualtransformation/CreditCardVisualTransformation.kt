/*
 * Formats a text field's value for display by capping it at maxLength characters and putting a
 * separator after the second character. The returned TransformedText carries an offset mapping
 * that moves the cursor across that extra character, while the stored value never holds the
 * separator.
 */
package com.garneren.mobile.android.ui.base.compose.components.visualtransformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText

fun AnnotatedString.formatCardNumber(maxLength: Int, separator: String = "/"): TransformedText {
    var formattedText = ""
    // Longer input is cut: with maxLength 4, "12345" becomes "1234" and shows as "12/34".
    val handledSpecialChars = if (text.length >= maxLength) {
        text.substring(0 until maxLength)
    } else {
        text
    }
    for (i in handledSpecialChars.indices) {
        formattedText = formattedText.plus(handledSpecialChars[i])
        // The separator follows the first two characters
        if (i == 1) {
            formattedText = formattedText.plus(separator)
        }
    }
    val creditCardOffsetMapping = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= maxLength / 2) {
                return offset
            }
            if (offset <= maxLength) {
                return offset + 1
            }
            // Offsets past maxLength clamp to the end of the shown text, which is one character
            // longer because of the separator.
            return maxLength + 1
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= maxLength / 2) {
                return offset
            }
            if (offset <= maxLength + 1) {
                return offset - 1
            }
            return maxLength
        }
    }
    return TransformedText(AnnotatedString(formattedText), creditCardOffsetMapping)
}
