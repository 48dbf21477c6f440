package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.state

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.search.Contract
import java.util.UUID

/**
 * Data class equality includes uuid, so two dialogs with identical fields but different uuids are
 * unequal.
 */
sealed class PassengerSelectionError {

    /**
     * Indicates that there is no error.
     */
    object Empty : PassengerSelectionError()

    /**
     * Propagates the error state of a contract selection.
     */
    data class ContractSelectionErrorDialog(
        val showDialog: Boolean?,
        val uuid: UUID,
        val customerId: String,
        val selectedContract: Contract?,
        val passengerType: PassengerTypeData?
    ) : PassengerSelectionError()

}
