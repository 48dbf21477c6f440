/*
 * Converts a native date to a DateResult, turning a zero day or month into null.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.data.DateResult

fun NativeDate.toDateResult(): DateResult {
    return DateResult(
        day().takeIf { it != 0 },
        month().takeIf { it != 0 },
        year()
    )
}
