/*
 * Models the outcome of one scan as a closed set of four cases: nothing captured, a captured ID
 * with a completeness flag, a localized-only ID, or an error message. Every case except Error
 * carries an optional issue, which may be null.
 */
package com.belritra.datacapture.id.internal.module.viz

import com.belritra.datacapture.id.internal.module.NativeIdCaptureIssue
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId

internal sealed interface ScanningResult {
    data class None(val issue: NativeIdCaptureIssue?) : ScanningResult
    data class Captured(
        val id: NativeCapturedId,
        val isComplete: Boolean,
        val issue: NativeIdCaptureIssue?
    ) : ScanningResult

    data class Localized(
        val id: NativeLocalizedOnlyId,
        val issue: NativeIdCaptureIssue?
    ) : ScanningResult

    data class Error(val message: String) : ScanningResult
}
