package com.garneren.mobile.android.bookingflow_ui.paxselection.model

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import java.time.LocalDate

/**
 * One row of the passenger selection list: a saved profile, a passenger type with its count, a
 * disclaimer, or the optional unaccompanied-minor notification at the end.
 */
sealed class PassengerSelectionListItem {

    /**
     * A saved profile (the customer or a companion).
     */
    data class Profile(
        val id: String,
        val firstName: String,
        val lastName: String,
        val isSelectable: Boolean,
        val isEnabled: Boolean,
        val isLocked: Boolean,
        val birthDate: LocalDate?,
        val isAdult: Boolean,
        val isRemovable: Boolean = false,
        val isCustomer: Boolean = false,
    ) : PassengerSelectionListItem()

    /**
     * A passenger type counted anonymously, with the birth dates given for it.
     */
    data class Anonymous(
        val details: PassengerTypeDetails,
        val count: Int,
        val isSelectable: Boolean,
        val isEnabled: Boolean,
        val birthDates: List<Pair<PassengerTypeData.Anonymous, LocalDate>>,
        val hasInfos: Boolean,
    ) : PassengerSelectionListItem()

    /**
     * A disclaimer shown under the passenger types.
     */
    sealed class Disclaimer : PassengerSelectionListItem() {
        data object UnaccompaniedMinor : Disclaimer()
        data object ABTInfant : Disclaimer()
    }

    /**
     * The notice that children may travel as unaccompanied minors.
     */
    data object UMOptionalNotification : PassengerSelectionListItem()
}
