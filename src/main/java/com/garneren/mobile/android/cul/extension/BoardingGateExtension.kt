/*
 * Yields the boarding pass gate; a missing pass, null gate or "-" falls back to defaultValue, then
 * to an empty string.
 */
package com.garneren.mobile.android.cul.extension

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData

internal fun BoardingPassRawData?.gateOrDefault(defaultValue: String?): String {
    return this?.gate?.let { gate ->
        when (gate) {
            "-" -> null
            else -> gate
        }
    } ?: defaultValue ?: ""
}
