package com.garneren.mobile.android.checkin_ui.extension

import com.garneren.mobile.android.checkin_ui.state.CheckinUiPassenger

/**
 * Builds a display name for the passenger, which can include the displayName
 * and an infant suffix, if applicable.
 *
 * @param infantSuffix A string representing the suffix to be added for the infant passenger.
 * @return A formatted string of the display name, including any infant suffix.
 */
fun CheckinUiPassenger?.buildDisplayName(infantSuffix: String) =
    this?.let {
        // An empty name and a missing infant are dropped, giving "Name", "Name suffix", "suffix"
        // or "". A null passenger also gives "".
        listOfNotNull(
            it.displayName.takeIf { t -> t.isNotEmpty() },
            infantSuffix.takeIf { infant != null }
        ).joinToString(" ")
    }.orEmpty()
