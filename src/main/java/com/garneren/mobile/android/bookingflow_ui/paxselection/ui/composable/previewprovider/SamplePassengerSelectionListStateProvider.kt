/*
 * Builds one fixed passenger selection list state for Compose previews, covering each list item
 * kind the state holds here: anonymous rows for five passenger types, two saved profiles and the
 * UMOptionalNotification entry. The five PassengerTypeDetails fields are built first and then
 * referenced by the state, whose single-element sequence values returns.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListItem
import com.garneren.mobile.android.bookingflow_ui.paxselection.model.PassengerSelectionListState
import java.time.LocalDate

class SamplePassengerSelectionListStateProvider :
    PreviewParameterProvider<PassengerSelectionListState> {

    /**
     * The getter reads stateSequence at call time, so it is initialized by then even though it is
     * declared last.
     */
    override val values: Sequence<PassengerSelectionListState>
        get() = stateSequence

    private val adultDetails = PassengerTypeDetails(
        type = PassengerTypeEnum.ADULT,
        code = "ADT",
        1,
        description = "Adult",
        displayName = "Adult",
        hasContract = true,
        maxAge = 64,
        minAge = 24
    )

    /**
     * Youth and major youth share code YTH and display name Youth, differing only in type, age
     * range (12-17 versus 18-24), description and contract flag.
     */
    private val youthDetails = PassengerTypeDetails(
        type = PassengerTypeEnum.MINOR_YOUTH,
        code = "YTH",
        2,
        description = "Youth (12-17 years)",
        displayName = "Youth",
        hasContract = true,
        maxAge = 17,
        minAge = 12
    )

    private val majorYouthDetails = PassengerTypeDetails(
        type = PassengerTypeEnum.MAJOR_YOUTH,
        code = "YTH",
        3,
        description = "Youth (18-24 years)",
        displayName = "Youth",
        hasContract = false,
        maxAge = 24,
        minAge = 18
    )

    private val childDetails = PassengerTypeDetails(
        type = PassengerTypeEnum.CHILD,
        code = "CHD",
        4,
        description = "Child (2 - 11 years)",
        displayName = "Child",
        hasContract = false,
        maxAge = 11,
        minAge = 2
    )

    private val infantDetails = PassengerTypeDetails(
        type = PassengerTypeEnum.INFANT,
        code = "INF",
        5,
        description = "Baby (0 - 23 months)",
        displayName = "Infant",
        hasContract = false,
        maxAge = 2,
        minAge = 0
    )

    /**
     * Rows mix selected and unselected states and both contract flags; birthDate uses
     * LocalDate.now(), read once when the provider is constructed, so each profile is zero years
     * old on the preview day.
     */
    private val state = PassengerSelectionListState(
        passengerList = listOf(
            PassengerSelectionListItem.Anonymous(adultDetails, 1, false, true),
            PassengerSelectionListItem.Anonymous(childDetails, 2, true, true),
            PassengerSelectionListItem.Anonymous(infantDetails, 1, true, true),
            PassengerSelectionListItem.Anonymous(youthDetails, 1, false, true),
            PassengerSelectionListItem.Anonymous(majorYouthDetails, 2, true, true),
            PassengerSelectionListItem.Profile(
                id = "0",
                firstName = "John",
                lastName = "Doe",
                isSelected = true,
                isIndividual = true,
                hasContract = true,
                birthDate = LocalDate.now(),
                isExpanded = false
            ),
            PassengerSelectionListItem.Profile(
                id = "1",
                firstName = "Princess Consuella",
                lastName = "Banana-Hammock (Really Long Name)",
                isSelected = false,
                isIndividual = true,
                hasContract = false,
                birthDate = LocalDate.now(),
                isExpanded = false
            ),
            PassengerSelectionListItem.UMOptionalNotification
        ),
        isYouthIndividual = true,
        flowType = FlowType.EBT,
        isMappingLoaded = true
    )

    /**
     * Holds a single state, so a preview using this provider renders once.
     */
    private val stateSequence = sequenceOf(state)
}
