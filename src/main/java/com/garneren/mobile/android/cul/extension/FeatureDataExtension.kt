package com.garneren.mobile.android.cul.extension

import com.garneren.mobile.android.cul.feature.model.FeatureData

/**
 * Example: when enabled with [X], X is blocked and all others pass. When disabled with [X], only X
 * passes.
 */
fun FeatureData.Ancillaries.isAncillaryAllowed(ancillary: FeatureData.Ancillaries.AncillaryValue): Boolean {
    // when enabled, the listed ancillaries are excluded; otherwise only the listed ones are allowed
    return when {
        enabled -> !ancillariesExceptions.contains(ancillary)
        enabled.not() -> ancillariesExceptions.contains(ancillary)
        else -> throw NoWhenBranchMatchedException()
    }
}
