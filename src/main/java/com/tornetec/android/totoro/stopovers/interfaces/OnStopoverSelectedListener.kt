package com.tornetec.android.totoro.stopovers.interfaces

import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover

/**
 * Host of the stopover list, told which stopover the user picked.
 */
interface OnStopoverSelectedListener {
    fun onStopoverSelected(stopover: Stopover)
}
