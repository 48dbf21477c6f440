package com.tornetec.android.totoro.mytrips.tripdetail.data

import androidx.annotation.StringRes

/**
 * Sealed, so a when over these states is exhaustive without an else. Loading carries a string
 * resource id, not text.
 */
sealed class AddFrequentFlyerNumberDataState {
    /**
     * A loading state
     * @param id the resource id of the loading message
     */
    data class Loading(@StringRes val id: Int) : AddFrequentFlyerNumberDataState()

    /**
     * An error state
     * @param message the message of the error
     * @param code the code of the error
     */
    data class Error(val message: String? = null, val code: String? = null) : AddFrequentFlyerNumberDataState()

    /**
     * Update successful
     */
    object MembershipUpdated : AddFrequentFlyerNumberDataState()

    object DoNothing : AddFrequentFlyerNumberDataState()
}
