/*
 * Supplies one passenger-selection state for previewing the unaccompanied-minor screen. The list
 * has a non-selectable child row that opens a new travel party, then a selectable youth row, then
 * the optional UM notification item. Each passenger row carries one anonymous entry paired with
 * LocalDate.now(), so the preview's date follows the day it is rendered. Both rows and the whole
 * anonymous party are marked valid, and the flow type is EBT.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.previewprovider

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import java.time.LocalDate

/**
 * A [PreviewParameterProvider] for previewing the UM (unaccompanied minor) passenger selection screen.
 */
@StabilityInferred(parameters = 0)
class SampleMinorPassengerSelectionListStateProvider : PreviewParameterProvider<PassengerSelectionListState> {

    /**
     * Youth details covering ages 12 to 17 with a count of 2. It is selectable and allows up to 1
     * infant in its row.
     */
    private val paxTypeDetailsMinorYouth = PassengerTypeDetails(
        passengerTypeEnum = PassengerTypeEnum.MINOR_YOUTH,
        ptcCode = "YTH",
        count = 2,
        label = "Youth (12-17 years)",
        isSelectable = true,
        minAge = 12,
        maxAge = 17
    )

    /**
     * Child details covering ages 2 to 11 with a count of 4. Unlike the youth type, it is not
     * selectable, and its row allows up to 2 infants.
     */
    private val paxTypeDetailsChild = PassengerTypeDetails(
        passengerTypeEnum = PassengerTypeEnum.CHILD,
        ptcCode = "CHD",
        count = 4,
        label = "Child (2 - 11 years)",
        isSelectable = false,
        minAge = 2,
        maxAge = 11
    )

    // List of passenger information configurations to use in the screen
    private val minorPassengerSelectionListState = PassengerSelectionListState(
        passengerItems = listOf(
            PassengerSelectionListItem.Anonymous(
                isNewTravelParty = true,
                isTravelPartyValid = true,
                paxTypeDetails = paxTypeDetailsChild,
                infantMax = 2,
                paxTypeDataList = listOf(
                    PassengerTypeData.Anonymous(
                        passengerTypeHolder = PassengerTypeHolder(passengerTypeEnum = PassengerTypeEnum.CHILD),
                        selectedPassenger = SelectedPassengerContract.None(infantSelectedForPtc = null)
                    ) to LocalDate.now()
                )
            ),
            PassengerSelectionListItem.Anonymous(
                isNewTravelParty = false,
                isTravelPartyValid = true,
                paxTypeDetails = paxTypeDetailsMinorYouth,
                infantMax = 1,
                paxTypeDataList = listOf(
                    PassengerTypeData.Anonymous(
                        passengerTypeHolder = PassengerTypeHolder(passengerTypeEnum = PassengerTypeEnum.MINOR_YOUTH),
                        selectedPassenger = SelectedPassengerContract.None(infantSelectedForPtc = null)
                    ) to LocalDate.now()
                )
            ),
            PassengerSelectionListItem.UMOptionalNotification
        ),
        isAnonymousTravelPartyValid = true,
        flowType = FlowType.EBT,
        ffCabinSearchEligibility = true
    )

    /**
     * This stays below the state it wraps because Kotlin runs property initializers top to bottom.
     * If it were placed earlier, the sequence would capture a null state. The same ordering
     * applies to the detail objects the state reads.
     */
    override val values: Sequence<PassengerSelectionListState> =
        sequenceOf(
            minorPassengerSelectionListState
        )
}
