/*
 * Loading indicator state, optionally with a string resource id for its text.
 */
package com.tornetec.android.totoro.mytrips.triplist.data

import androidx.annotation.StringRes

data class TripListLoading(
    val enable: Boolean,
    @StringRes val textId: Int? = null
)
