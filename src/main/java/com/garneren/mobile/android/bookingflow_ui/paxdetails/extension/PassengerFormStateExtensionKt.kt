/*
 * Builds a passenger form's display label and checks whether its passenger type is outside a fixed
 * list of excluded codes.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import android.content.Context
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.name
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash

private val excludedCodes = listOf("INFANT", "BKR", "DROP", "PICKUP")

internal fun PassengerFormState.getPassengerLabel(context: Context): String {
    // When name is null, type BKR gives the booker string; otherwise initialTitle is used, then
    // the UM contact type's title, with orDash applied only to that last step.
    val label =
        this.name
            ?: if (passengerType == "BKR") context.getString(R.string.passenger_label_booker) else null
            ?: this.initialTitle
            ?: this.umContactState
                .umContactType
                ?.toLabel()
                ?.let { context.getString(it.titleResId) }
                .orDash()

    return label
}

/**
 * A null or empty type returns false, as does an excluded code; for example "ADULT" returns true
 * and "BKR" returns false.
 */
internal fun PassengerFormState.isNotExcludedCode(): Boolean =
    passengerType.takeIf { it.isNotNullOrEmpty() }?.let { !excludedCodes.contains(it) } ?: false
