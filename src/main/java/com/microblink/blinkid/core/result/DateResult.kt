/*
 * Holds a date read from a native object, filling caller-made arrays through JNI calls. Two
 * factories exist: one wraps the original text as a StringResult and may return null, the other
 * keeps it as a plain String.
 */
package com.microblink.blinkid.core.result

import java.util.Locale

data class DateResult<out StringType> internal constructor(
    val day: Int?,
    val month: Int?,
    val year: Int?,
    val value: StringType,
    val isCertain: Boolean,
    val isEstimated: Boolean
) {
    companion object {
        private external fun nativeGetStringResultDateInts(
            nativeDateResultPointer: Long,
            outIntValues: IntArray
        )

        private external fun nativeGetStringResultDateBools(
            nativeDateResultPointer: Long,
            outBoolValues: BooleanArray
        )

        private external fun nativeGetOriginalStringResultPointer(nativeDateResultPointer: Long): Long

        /**
         * Native code reports a missing day, month or year as 0, turned into null here; ints {0,
         * 5, 2020} give day null, month 5, year 2020.
         */
        private fun nullIfZero(value: Int) = if (value == 0) null else value

        internal fun fromStringResult(dateResultPointer: Long): DateResult<StringResult>? {
            if (dateResultPointer == 0L) return null

            // The three ints come in day, month, year order and the two booleans in certain,
            // estimated order, matching the constructor.
            val intValues = IntArray(3)
            nativeGetStringResultDateInts(dateResultPointer, intValues)
            val boolValues = BooleanArray(2)
            nativeGetStringResultDateBools(dateResultPointer, boolValues)

            // The elvis return makes the whole date null when the original text yields no
            // StringResult, even if the numbers were filled.
            return DateResult(
                nullIfZero(intValues[0]),
                nullIfZero(intValues[1]),
                nullIfZero(intValues[2]),
                StringResult.fromNative(nativeGetOriginalStringResultPointer(dateResultPointer)) ?: return null,
                boolValues[0],
                boolValues[1]
            )
        }

        private external fun nativeGetSimpleStringDateInts(
            nativeDateResultPointer: Long,
            outIntValues: IntArray
        )

        private external fun nativeGetSimpleStringDateBools(
            nativeDateResultPointer: Long,
            outBoolValues: BooleanArray
        )

        private external fun nativeGetOriginalString(nativeDateResultPointer: Long): String

        /**
         * Unlike fromStringResult, there is no zero-pointer check and the result is never null.
         */
        internal fun fromSimpleString(dateResultPointer: Long): DateResult<String> {
            val intValues = IntArray(3)
            nativeGetSimpleStringDateInts(dateResultPointer, intValues)
            val boolValues = BooleanArray(2)
            nativeGetSimpleStringDateBools(dateResultPointer, boolValues)
            return DateResult(
                nullIfZero(intValues[0]),
                nullIfZero(intValues[1]),
                nullIfZero(intValues[2]),
                nativeGetOriginalString(dateResultPointer),
                boolValues[0],
                boolValues[1]
            )
        }
    }

    /**
     * Prints day.month.year with a trailing dot, padding day and month to two digits; 5, 3, 2020
     * gives "05.03.2020.".
     */
    override fun toString(): String {
        return String.format(Locale.US, "%02d.%02d.%d.", day, month, year)
    }
}
