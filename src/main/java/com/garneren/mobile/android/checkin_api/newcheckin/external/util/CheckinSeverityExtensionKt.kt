/*
 * Maps a nullable CheckinSeverity to the common Severity type, where null and any value not listed
 * fall back to Warning.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.util

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinSeverity
import com.garneren.mobile.android.common.util.extension.Severity

internal fun CheckinSeverity?.toSeverity(): Severity =
    when (this) {
        CheckinSeverity.ERROR -> Severity.Error
        CheckinSeverity.ATTENTION -> Severity.Success
        CheckinSeverity.INFORMATIONAL -> Severity.Information
        else -> Severity.Warning
    }
