package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.bookingflow_ui.common.model.BookingSpecificRemarksState
import com.garneren.mobile.android.bookingflow_ui.common.ui.composable.BookingSpecificRemarksListComposable
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.areAllPassengersValid
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getPassengerFormStates
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.getSortedPassengerFormStates
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.isAllValid
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.isOutbound
import com.garneren.mobile.android.bookingflow_ui.paxdetails.extension.isUmSectionFilled
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppSwitch
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType

/**
 * Composable function that displays the passenger details screen.
 *
 * @param defaultTripInfoDetails the default trip info details toolbar
 * @param passengersDetailsState the current [PassengerDetailsUiState]
 * @param userLandsOnListScreen callback invoked when the user lands on the passenger list screen
 * @param onPassengerClick callback invoke when clicking on passenger item
 * @param onViewPriceSummaryClick callback invoke when clicking on price summary link
 * @param onViewFlightDetailsClick callback invoke when clicking on flight information link
 * @param onNotificationAction callback invoke when clicking on notification action
 * @param onClickEvent callback invoke for the page events of the passenger details screen
 * @param onBackPress callback invoked when back key is pressed
 */
@Composable
internal fun PassengerScreenComposable(
    defaultTripInfoDetails: TripInfoData?,
    passengersDetailsState: PassengerDetailsUiState,
    userLandsOnListScreen: () -> Unit,
    onPassengerClick: (String) -> Unit,
    onViewPriceSummaryClick: () -> Unit,
    onViewFlightDetailsClick: () -> Unit,
    onNotificationAction: (NotificationActionType) -> Unit,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit,
    onBackPress: () -> Unit
) {
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = userLandsOnListScreen)

    // The derivedStateOf reads a plain parameter, not a State, so it only recomputes when the
    // remember key changes. The cast yields null for any non-Success state.
    val passengersDetailsSuccessStateHolder = remember(passengersDetailsState) {
        derivedStateOf { (passengersDetailsState as? PassengerDetailsUiState.Success) }
    }
    val passengersDetailsSuccessState by passengersDetailsSuccessStateHolder

    // False when the state is not Success, so the continue button stays disabled until a Success
    // state reports all forms valid.
    val isFormValid = remember(passengersDetailsSuccessState?.passengerDetailsState) {
        derivedStateOf {
            passengersDetailsSuccessState?.passengerDetailsState?.isAllValid() == true
        }
    }

    // A null trip info or null flag counts as false, so only an explicit true switches the bottom
    // bar to time-to-think.
    val isTimeToThink = remember(passengersDetailsSuccessState) {
        derivedStateOf {
            passengersDetailsSuccessState?.informationState?.tripInfoData?.withTimeToThink == true
        }
    }

    val scrollState = rememberScrollState()

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        val (collapsingAppbarScreen, appBottomActionWrapperComposable) = createRefs()
        CollapsingAppbarScreen(
            modifier = Modifier.constrainAs(
                collapsingAppbarScreen
            ) {
                ConstrainToParent(appBottomActionWrapperComposable)(this)
            },
            title = stringResource(R.string.U0),
            onBackClick = { onBackPress() },
            scrollState = scrollState,
            headerContent = {
                PassengerHeaderContent(
                    defaultTripInfoDetails,
                    passengersDetailsSuccessStateHolder
                )(this)
            },
            screenContent = {
                PassengerBodyContent(
                    passengersDetailsState,
                    onNotificationAction = onNotificationAction,
                    onPassengerClick = onPassengerClick,
                    onViewPriceSummaryClick = onViewPriceSummaryClick,
                    onClickEvent = onClickEvent
                )(this)
            }
        )

        AppBottomActionWrapperComposable(
            modifier = Modifier
                .constrainAs(appBottomActionWrapperComposable) {
                    ConstrainToBottom(this)
                },
            content = {
                PassengerScreenContent(
                    state = passengersDetailsState,
                    onFlightDetailsClick = onViewFlightDetailsClick,
                    onEvent = onClickEvent,
                    formValid = isFormValid,
                    timeToThink = isTimeToThink
                )
            }
        )
    }
}

/**
 * Displays the main content of the passenger details page for a successful [PassengerDetailsUiState],
 * including pricing, notifications, passenger lists, remarks, and terms and conditions.
 *
 * @param success The successful passenger details UI state containing all data to display.
 * @param onNotificationAction Callback invoked when a notification action is clicked.
 * @param onPassengerClick Callback invoked when a passenger card is clicked.
 * @param onViewPriceSummaryClick Callback invoked when the "View price summary" link is clicked.
 * @param onClickEvent Callback for UI interactions such as reusing form or accepting terms and conditions.
 */
@Composable
internal fun PassengerDetailsContentComposable(
    success: PassengerDetailsUiState.Success,
    onNotificationAction: (NotificationActionType) -> Unit,
    onPassengerClick: (String) -> Unit,
    onViewPriceSummaryClick: () -> Unit,
    onClickEvent: (PassengerDetailsPageEvents) -> Unit
) {
    val passengerDetailsState = success.passengerDetailsState

    val splitEnabled = remember(passengerDetailsState) {
        derivedStateOf {
            success.passengerDetailsState.isUmSectionFilled()
        }
    }

    /*The contact type separator with its switch is displayed only
    - for a search that is not one way
    - when the passengers are split by contact type
    */
    val showReturnCheckbox = remember(passengerDetailsState) {
        // Requires both a non one-way search and a filled UM section. A one-way search never shows
        // separators or the reuse switch.
        derivedStateOf {
            success.passengerDetailsState.searchType != SearchType.ONE_WAY
                    && splitEnabled.value
        }
    }

    /*The returnEnabled boolean is true when all the IN (return) passenger forms are valid
    * */
    val returnEnabled = remember(passengerDetailsState) {
        derivedStateOf {
            // Enables the reuse switch only when every return (IN) passenger form is valid.
            success.passengerDetailsState.areAllPassengersValid(justOutboundUMNR = true)
        }
    }

    /*
    * The switch position is held in a boolean controlling its state
    * */
    val returnChecked = remember(passengerDetailsState.reuseUmContactForms) {
        mutableStateOf(passengerDetailsState.reuseUmContactForms)
    }

    val paxList = remember(passengerDetailsState) {
        derivedStateOf {
            // The single passenger list is wrapped in an outer list, so the loop below renders
            // exactly one group.
            listOf(success.passengerDetailsState.getPassengerFormStates())
        }
    }

    val splitPaxList = remember(passengerDetailsState) {
        // The split is computed only from splitEnabled. With it false, the result is empty and no
        // split lists are drawn.
        derivedStateOf { splitPassengersByContactType(success, splitEnabled) }
    }

    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.instance.padding16)
    ) {
        PassengerDetailsPriceSummaryCard(
            state = success.informationState,
            automationTagPrefix = "passengers_screen_",
            onViewPriceSummaryClick = onViewPriceSummaryClick
        )

        Spacer(modifier = Modifier.height(AeroSpacings.spacing8))

        paxList.value.forEach { pax ->
            DisplayPaxList(
                paxList = pax,
                onPassengerClick = onPassengerClick
            )
        }

        // The information card and the split lists appear only when the UM section is filled.
        if (splitEnabled.value) {
            notificationCard(
                severity = Severity.Information,
                modifier = Modifier.padding(vertical = AeroPaddings.instance.padding16),
                text = stringResource(R.string.L1)
            )
            // Index 0 is the outbound list only when there are outbound passengers. When only
            // inbound passengers exist, the inbound list sits at index 0 and gets the outbound
            // separator and label.
            splitPaxList.value.forEachIndexed { index, pax ->
                if (showReturnCheckbox.value) {
                    PassengerContactTypeSeparator(
                        outbound = index == 0,
                        switchEnabled = returnEnabled.value,
                        switchChecked = returnChecked.value,
                        onCheckedChange =
                            {
                                onClickEvent(
                                    PassengerDetailsPageEvents.OnReuseFormChanged(
                                        it
                                    )
                                )
                            }
                    )
                }
                // The first list is always shown. Later lists are hidden while the reuse switch is
                // on, since their contact forms are taken from the outbound ones.
                if (index == 0 || !returnChecked.value) {
                    DisplayPaxList(
                        paxList = pax,
                        onPassengerClick = onPassengerClick
                    )
                }
            }
        }

        BookingSpecificRemarksListComposable(
            state = BookingSpecificRemarksState.Success(
                success.informationState.locationSpecificTextList
            ),
            automationTagPrefix = "passengers_screen_",
            actionType = onNotificationAction
        )

        PassengerTermsAndConditionsComposable(
            formState = success.passengerDetailsState.termsAndConditionsForm,
            automationTagPrefix = "passengers_screen_",
            onClickEvent = onClickEvent
        )
    }
}

@Composable
private fun DisplayPaxList(
    paxList: List<PassengerFormState>,
    onPassengerClick: (String) -> Unit
) {
    // Between two cards both spacers apply: the first card's trailing spacingMedium, then the next
    // card's leading paddingSmall. The gap is their sum. The last card gets no trailing space, and
    // an empty list draws nothing.
    paxList.forEachIndexed { index, passenger ->
        if (index > 0) {
            Spacer(modifier = Modifier.height(AeroPaddings.padding8))
        }
        PassengerCardComposable(
            passenger = passenger,
            automationTagPrefix = "passengers_screen__passenger_card_${passenger.passengerId}",
            onClick = { onPassengerClick(it) }
        )

        if (index != paxList.lastIndex) {
            Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
        }
    }
}

@Composable
private fun PassengerContactTypeSeparator(
    outbound: Boolean = true,
    switchEnabled: Boolean = false,
    switchChecked: Boolean = false,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {
    // Gives tags such as "passengers_screen__inbound_switch" and
    // "passengers_screen__outbound_contact_type_separator".
    val automationBase = "passengers_screen__${if (outbound) "outbound" else "inbound"}"

    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The inbound separator gets the larger top space because it follows the outbound list.
        Spacer(
            modifier = Modifier.height(
                if (outbound) AeroPaddings.instance.padding12 else AeroPaddings.instance.padding24
            )
        )
        AppText(
            text = stringResource(if (outbound) R.string.K1 else R.string.J1),
            modifier = Modifier.automationTag("${automationBase}_contact_type_separator"),
            type = AeroTextType.Headline.XS
        )
        Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
        // Only the inbound separator has the switch. For the outbound one, switchEnabled,
        // switchChecked and onCheckedChange are ignored.
        if (!outbound) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                AppText(
                    modifier = Modifier
                        .automationTag("${automationBase}_switch_label")
                        .weight(1f)
                        .padding(end = AeroPaddings.instance.padding12),
                    text = stringResource(R.string.N1),
                    type = AeroTextType.Body.SM.Regular
                )

                // With a null onCheckedChange, taps have no effect and the switch keeps showing
                // switchChecked.
                AppSwitch(
                    modifier = Modifier.automationTag("${automationBase}_switch"),
                    checked = switchChecked,
                    onCheckedChange = { onCheckedChange?.invoke(it) },
                    enabled = switchEnabled
                )
            }
            Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
        }
    }
}

/**
 * Utility function that splits a list of passenger form states into OUT and IN contact types.
 *
 * @param success The successful UI state containing all passengers.
 * @param showInSeparationLabel Whether the split lists are included in the result.
 * @return The non-null lists among:
 * - the list of OUT passenger form states, or null if empty or not needed.
 * - the list of IN passenger form states, or null if empty or not needed.
 */
private fun splitPassengersByContactType(
    success: PassengerDetailsUiState.Success,
    showInSeparationLabel: State<Boolean>
): List<List<PassengerFormState>> {
    // Returns 0 to 2 lists, outbound before inbound, each keeping the sorted order. When the flag
    // is false, both lists become null and the result is empty. A contact type with no passengers
    // is dropped, so one entry is possible.
    val state = success.passengerDetailsState
    val sortedPaxList = state.getSortedPassengerFormStates()

    val outList = sortedPaxList.filter { passengerFormState ->
        passengerFormState.umContactState.umContactType.isOutbound()
    }.let { if (it.isNotEmpty() && showInSeparationLabel.value) it else null }

    val inList = sortedPaxList.filter { passengerFormState ->
        !passengerFormState.umContactState.umContactType.isOutbound()
    }.let { if (it.isNotEmpty() && showInSeparationLabel.value) it else null }


    return listOfNotNull(outList, inList)
}
