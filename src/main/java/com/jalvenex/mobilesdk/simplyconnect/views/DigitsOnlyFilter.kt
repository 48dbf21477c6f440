/*
 * Strips every non-digit from text entering an EditText. The framework passes the incoming
 * characters to filter, and the returned string replaces them.
 */
package com.jalvenex.mobilesdk.simplyconnect.views

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * This filter will allow only digits
 * */
internal class DigitsOnlyFilter private constructor (private val buffer: StringBuilder): InputFilter {

    companion object {
        fun create(maxLength: Int): DigitsOnlyFilter {
            return createFilter(StringBuilder(maxLength))
        }

        private fun createFilter(buffer: StringBuilder): DigitsOnlyFilter {
            return DigitsOnlyFilter(buffer)
        }
    }

    private val digitPattern = Pattern.compile("[0-9]")

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence {
        // The buffer is reused by each instance, so it is cleared first; the maxLength given to
        // create sets only its starting capacity.
        buffer.setLength(0)

        var i = 0
        // Walks all of source rather than start..end, testing each one-character slice, so typing
        // "1a2" yields "12".
        while (i < source.length) {
            val currentCharacter: CharSequence = source.subSequence(i, i + 1)
            if (digitPattern.matcher(currentCharacter).matches()) {
                buffer.append(currentCharacter)
            }
            i++
        }
        return buffer.toString()
    }
}
