/*
 * Models the cards in a search passenger list: a passenger with a profile, an anonymous passenger
 * known only by type, or an add-passenger entry. Both passenger kinds carry a contract option, a
 * removable flag and a UUID.
 */
package com.garneren.mobile.android.booking.feature.model.search

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import java.util.UUID

sealed class SearchPassengerCard {
    sealed class PassengerInformation : SearchPassengerCard() {
        data class Profile(
            val id: String,
            val firstName: String?,
            val lastName: String?,
            private val contractOption: PassengerCardContractOption,
            private val removable: Boolean,
            val uuid: UUID,
        ) : PassengerInformation()

        data class Anonymous(
            private val type: PassengerTypeEnum,
            private val contractOption: PassengerCardContractOption,
            private val removable: Boolean,
            private val uuid: UUID,
        ) : PassengerInformation()
    }

    /**
     * Carries no data, so every add-passenger card is the same object and compares equal.
     */
    data object AddPassenger : SearchPassengerCard()
}
