package com.garneren.mobile.android.booking.feature.model.paxselection

import android.os.Parcelable
import com.garneren.mobile.android.booking.feature.model.search.Contract
import kotlinx.parcelize.Parcelize

/**
 * Represent a contract which can be selected (or not) for a passenger.
 *
 * @property profileId the profile id of the passenger
 *
 * @see Contract
 */
sealed class SelectedPassengerContract(open val profileId: String?) : Parcelable {
    /**
     * Represents the selection of a contract for a passenger.
     *
     * @property profileId the profile id of the passenger
     * @property selected the contract which has been selected
     */
    @Parcelize
    data class Some(override val profileId: String?, val selected: Contract) :
        SelectedPassengerContract(profileId)

    /**
     * Represents the selection of no contract for a passenger.
     *
     * @property profileId the profile id of the passenger
     */
    @Parcelize
    data class None(override val profileId: String?) : SelectedPassengerContract(profileId)
}
