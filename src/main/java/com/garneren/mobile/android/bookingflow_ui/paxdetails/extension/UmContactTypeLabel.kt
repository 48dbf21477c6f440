package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import androidx.annotation.StringRes

/**
 * A data class representing a label for displaying a UM contact type.
 *
 * This class holds the string resource IDs for the title and optional description
 * of a UM contact type.
 *
 * @property titleResId The string resource ID for the title of the UM contact type.
 * @property reuseDescriptionResId An optional string resource ID for a reuse description of the UM contact type.
 *
 * @see UmContactType.toLabel
 */
internal data class UmContactTypeLabel(
    @StringRes val titleResId: Int,
    @StringRes val reuseDescriptionResId: Int? = null
)
