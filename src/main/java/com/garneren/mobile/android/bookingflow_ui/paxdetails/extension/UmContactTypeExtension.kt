/*
 * Sorts UmContactType values into outbound versus inbound and maps each value to a
 * UmContactTypeLabel of string resource IDs. Because the when is an exhaustive expression over the
 * enum, every value gets a label, and only the two inbound types also carry a reuse description
 * resource.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType
import com.garneren.mobile.android.bookingflow_ui.R

/**
 * A null receiver is not in the list, so this returns false for null.
 */
internal fun UmContactType?.isOutbound(): Boolean =
    listOf(UmContactType.OUTBOUND_DEPARTURE, UmContactType.OUTBOUND_ARRIVAL).contains(this)

internal fun UmContactType.toLabel(): UmContactTypeLabel = when (this) {
    UmContactType.OUTBOUND_DEPARTURE -> UmContactTypeLabel(
        titleResId = R.string.g2,
    )

    UmContactType.OUTBOUND_ARRIVAL -> UmContactTypeLabel(
        titleResId = R.string.n2,
    )

    UmContactType.INBOUND_DEPARTURE -> UmContactTypeLabel(
        titleResId = R.string.h2,
        reuseDescriptionResId = R.string.l2,
    )

    UmContactType.INBOUND_ARRIVAL -> UmContactTypeLabel(
        titleResId = R.string.m2,
        reuseDescriptionResId = R.string.k2,
    )
}
