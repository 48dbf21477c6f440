/*
 * Renders a flight-number search form with three fields: an airline field that opens a list
 * dialog, a numeric flight-number field, and a departure-date field that opens a date picker. Two
 * remembered booleans control whether the dialog and the picker are shown, and the private helpers
 * below are the only code that changes them. Picked values are never kept locally. They go out
 * through the three callbacks, and every field reads its text back from viewModel.getUiState(), so
 * a field changes only once the caller updates that state. Analytics calls are made when a dialog
 * opens, when Done is pressed and when the screen is landed on.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dialog.ItemListDialog
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import java.util.Date

@Composable
fun SearchByFlightNumberScreen(
    viewModel: FlightStatusViewModel,
    airlineSelectionFieldCallback: (airline: String) -> Unit,
    flightNumberFieldCallback: (flightNumber: String) -> Unit,
    dateSelectionCallBack: (Long) -> Unit,
) {

    // The dialog lists these entries in resource order. The airline text shown in the first field
    // comes from the view model, not from this list.
    val airlinesList = stringArrayResource(id = R.array.airlines).toList()
    val focusManager = LocalFocusManager.current

    val dataState = viewModel.getUiState().flightStatusDataState

    // A null departure date gives an empty field text. Otherwise the millis are wrapped in a Date,
    // formatted with the Medium format type, and placed into the interval_same_day string.
    val formattedDate = viewModel.getUiState().flightSearchDepartureDate?.let {
        stringResource(
            id = R.string.interval_same_day,
            viewModel.getDateFormatter().formatDate(Date(it), AppDateFormatType.Medium)
        )
    } ?: ""
    // Plain remember keeps these flags across recompositions but not across configuration changes,
    // so an open dialog or picker starts closed again after one.
    val isAirlineDialogOpen = remember { mutableStateOf(false) }
    val isDatePickerOpen = remember { mutableStateOf(false) }


    // trackSearchScreen runs in an effect, so it fires once per opening of the airline dialog,
    // not on every recomposition while it stays open.
    if (isAirlineDialogVisible(isAirlineDialogOpen)) {
        LaunchedEffect(Unit) { viewModel.trackSearchScreen() }
        // The dialog highlights the airline currently held in the view model, so it reflects the
        // last choice the caller stored.
        val selectedString = viewModel.getUiState().airline
        val title = stringResource(id = R.string.hav1_airline_title)
        ItemListDialog(
            listItems = airlinesList,
            selectedItem = selectedString,
            dialogTitle = title,
            onDismiss = { onAirlineDismiss(isAirlineDialogOpen) },
            onClick = {
                onAirlineSelected(
                    airlineSelectionFieldCallback,
                    isAirlineDialogOpen,
                    it
                )
            })
    }

    if (isDatePickerVisible(isDatePickerOpen)) {
        FlightStatusDatePicker(
            titleText = stringResource(id = R.string.hav_departure_date),
            selectedDateMillis = viewModel.getUiState().flightSearchDepartureDate,
            onPositiveButtonClick = {
                onDatePicked(
                    dateSelectionCallBack,
                    isDatePickerOpen,
                    it
                )
            },
            onNegativeButtonClick = { dismissDatePicker(isDatePickerOpen) },
            automationTag = "flight_status_flight_search_date_picker"
        )
    }

    // The callback passed here reports a filter-apply event through the view model.
    ComposeAnalytics.userLandsOnScreen(
        landOnScreenCallback = { onFilterApply(viewModel) },
    )

    Column(
        modifier = Modifier
            .then(
                DTFunctionNameModifier(functionName = "SearchByFlightNumberScreen")
            )
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tapping the field only opens the dialog. The text itself changes only through the view
        // model after a selection.
        AppTextField(
            automationTag = "flight_status_flight_search_airline_selection_field",
            text = viewModel.getUiState().airline,
            label = stringResource(id = R.string.hav1_airline_title),
            onClick = { openAirlineDialog(isAirlineDialogOpen) }
        )
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier(functionName = "SearchByFlightNumberScreen"))
                .height(AeroDimensions.dimension12)
        )

        // Input is limited to 4 characters on a numeric keyboard. Pressing Done runs
        // onKeyboardSearch, which reports a search click and drops focus from the field.
        AppTextField(
            automationTag = "flight_status_flight_search_flight_number_selection_field",
            text = viewModel.getUiState().flightNumber,
            label = stringResource(id = R.string.hav1_flight_number),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { onKeyboardSearch(viewModel, focusManager, this) }),
            // Logo of the selected airline, if it is one of the known ones
            leadingIcon = when (viewModel.getUiState().airline) {
                // Matching is exact string equality against these resource texts. An airline value
                // that differs in any character falls through to null, and the field shows no
                // icon.
                stringResource(id = R.string.hav1_af_airline) -> R.drawable.ic_logo_af
                stringResource(id = R.string.hav1_kl_airline) -> R.drawable.ic_logo_klm
                stringResource(id = R.string.hav1_delta_airline) -> R.drawable.ic_logo_delta_black
                else -> null
            },
            maxCharLength = 4,
            onValueChange = { newFlightNumber, forceFocus ->
                onFlightNumberChanged(
                    flightNumberFieldCallback,
                    newFlightNumber,
                    forceFocus
                )
            }
        )
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier(functionName = "SearchByFlightNumberScreen"))
                .height(AeroDimensions.dimension12)
        )

        // Tapping the field records a tab event and opens the date picker. The shown text is
        // formattedDate, which is empty until the view model holds a date.
        AppTextField(
            automationTag = "flight_status_flight_search_date_selection_field",
            text = formattedDate,
            label = stringResource(id = R.string.hav_departure_date),
            leadingIcon = R.drawable.icon_calendar,
            onClick = { onDateFieldClick(viewModel, isDatePickerOpen) }
        )

        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier(functionName = "SearchByFlightNumberScreen"))
                .weight(1f)
        )

        // Only errors from a non-city search are shown on this screen. An Error state with
        // isCitySearch set leaves the notification hidden.
        val isError = dataState is FlightStatusDataState.Error && !dataState.isCitySearch

        if (isError) NoFlightsNotification(viewModel, false) { setEmptyStateOnError(viewModel) }

    }

}

/**
 * A null selection skips the callback, but the picker is closed in both cases.
 */
private fun onDatePicked(
    onDateSelected: (Long) -> Unit,
    isDatePickerOpen: MutableState<Boolean>,
    it: Long?
) {
    it?.let { date -> onDateSelected(date) }
    setDatePickerVisible(isDatePickerOpen, false)
}

private fun dismissDatePicker(isDatePickerOpen: MutableState<Boolean>) {
    setDatePickerVisible(isDatePickerOpen, false)
}

/**
 * Despite its name, this only forwards to trackFilterApply. It is used as the landing-on-screen
 * callback.
 */
private fun onFilterApply(model: FlightStatusViewModel) {
    model.trackFilterApply()
}

private fun openAirlineDialog(isAirlineDialogOpen: MutableState<Boolean>) {
    setAirlineDialogVisible(isAirlineDialogOpen, true)
}

/**
 * Clearing focus after the analytics call moves focus off the flight-number field once the user
 * confirms.
 */
private fun onKeyboardSearch(
    model: FlightStatusViewModel,
    focusManager: FocusManager,
    keyboardActionScope: KeyboardActionScope
) {
    model.trackSearchClick()
    focusManager.clearFocus()
}

/**
 * The new text is forwarded unchanged. Length and digit limits are left to the field's own
 * settings.
 */
private fun onFlightNumberChanged(
    flightNumberFieldCallback: (flightNumber: String) -> Unit,
    newFlightNumber: String,
    forceFocus: Boolean
) {
    flightNumberFieldCallback(newFlightNumber)
}

/**
 * The tab event is recorded before the picker flag is set, so every tap is tracked, even if the
 * picker is already open.
 */
private fun onDateFieldClick(model: FlightStatusViewModel, isDatePickerOpen: MutableState<Boolean>) {
    model.trackTab(2)
    setDatePickerVisible(isDatePickerOpen, true)
}

/**
 * Called from the error notification's action, this asks the view model to set its empty state,
 * which hides the notification on a later recomposition.
 */
private fun setEmptyStateOnError(model: FlightStatusViewModel) {
    model.setEmptyState(2)
}

/**
 * This getter and setter, together with the date-picker pair below, are the single place where the
 * two visibility flags are read and written.
 */
private fun isAirlineDialogVisible(isAirlineDialogOpen: MutableState<Boolean>): Boolean =
    isAirlineDialogOpen.value

private fun setAirlineDialogVisible(isAirlineDialogOpen: MutableState<Boolean>, isOpen: Boolean) {
    isAirlineDialogOpen.value = isOpen
}

private fun isDatePickerVisible(isDatePickerOpen: MutableState<Boolean>): Boolean =
    isDatePickerOpen.value

private fun setDatePickerVisible(isDatePickerOpen: MutableState<Boolean>, isOpen: Boolean) {
    isDatePickerOpen.value = isOpen
}

/**
 * The dialog is closed first, then the chosen airline is handed to the caller, which is expected
 * to store it in the view model state that the field shows.
 */
private fun onAirlineSelected(
    airlineSelectionFieldCallback: (airline: String) -> Unit,
    isAirlineDialogOpen: MutableState<Boolean>,
    it: String
) {
    setAirlineDialogVisible(isAirlineDialogOpen, false)
    airlineSelectionFieldCallback(it)
}

/**
 * Dismissing leaves the stored airline unchanged and only hides the dialog.
 */
private fun onAirlineDismiss(isAirlineDialogOpen: MutableState<Boolean>) {
    setAirlineDialogVisible(isAirlineDialogOpen, false)
}
