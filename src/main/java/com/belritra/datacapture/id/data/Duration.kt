/*
 * Immutable day, month and year span; fromNative copies the three counts from a native duration,
 * and omitted fields default to zero.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDuration

data class Duration(
    val days: Int = 0,
    val months: Int = 0,
    val years: Int = 0
) {
    companion object {
        fun fromNative(nativeImpl: NativeDuration): Duration =
            Duration(nativeImpl.days, nativeImpl.months, nativeImpl.years)
    }
}
