/*
 * Compose screen for picking an origin, a destination and a departure date for a city-based flight
 * status search. Tapping either city field launches a stopover search activity for a result, and
 * the returned Stopover is copied into the view model's UI state as departure or arrival. The date
 * field shows a date picker through a remembered flag, and the chosen millis go to the caller's
 * callback rather than to the view model. When the data state is a city-search error, a no-flights
 * notification appears under the fields.
 */
package com.tornetec.android.totoro.flightstatus.compose.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.flightstatus.activity.FlightStatusSearchStopoverActivity
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusDataState
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusUIState
import com.tornetec.android.totoro.flightstatus.viewmodel.FlightStatusViewModel
import java.util.Date

@Composable
fun SearchByCityScreen(
    viewModel: FlightStatusViewModel,
    dateSelectionCallBack: (Long) -> Unit
) {
    val context = LocalContext.current
    // Both reads go through getUiState on each composition, so the fields always show the latest
    // state.
    val uiState = viewModel.getUiState()
    val dataState = viewModel.getUiState().flightStatusDataState

    // The remembered flag survives recomposition and is local to this screen; every way of closing
    // the picker sets it back to false.
    val isDatePickerShown = remember { mutableStateOf(false) }

    // The result callback passes along the uiState captured when this composition ran, and
    // onStopoverResult copies that snapshot with one field replaced.
    val stopoverLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onStopoverResult(viewModel, uiState, result) }

    // A null date gives an empty field; otherwise the millis are wrapped in a Date, formatted in
    // Medium style and put into the interval_same_day string.
    val dateText = (uiState.citySearchDepartureDate?.let {
        stringResource(R.string.interval_same_day, viewModel.getDateFormatter().formatDate(Date(it), AppDateFormatType.Medium))
    }).orEmpty()

    // The origin and destination fields share this lambda and differ only in the isOrigin flag
    // they pass.
    val openStopoverSearch = { isOrigin: Boolean ->
        openStopoverSearch(viewModel, context, stopoverLauncher, isOrigin)
    }

    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = { onClearSearch(viewModel) })

    // The picker is composed only while the flag is true, so both of its buttons remove it by
    // clearing the flag.
    if (isDatePickerShown.value) {
        FlightStatusDatePicker(
            titleText = stringResource(R.string.hav_departure_date),
            selectedDateMillis = uiState.citySearchDepartureDate,
            onPositiveButtonClick = { onDateSelected(dateSelectionCallBack, isDatePickerShown, it) },
            onNegativeButtonClick = { onDatePickerDismissed(isDatePickerShown) },
            automationTag = "flight_status_city_search_date_picker"
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16)
            .verticalScroll(rememberScrollState())
    ) {
        AppTextField(
            automationTag = "flight_status_city_search_departure_selection_field",
            text = uiState.departure?.label.orEmpty(),
            label = stringResource(R.string.hav1_origin),
            leadingIcon = R.drawable.icon_departure,
            trailingIcon = R.drawable.icon_swap,
            onClick = { openOriginSearch(openStopoverSearch) },
            onTrailingIconClick = { onSwapClicked(viewModel) }
        )
        Spacer(Modifier.height(AeroDimensions.dimension12))
        AppTextField(
            automationTag = "flight_status_city_search_arrival_selection_field",
            text = uiState.arrival?.label.orEmpty(),
            label = stringResource(R.string.hav1_destination),
            leadingIcon = R.drawable.icon_arrival,
            onClick = { openDestinationSearch(openStopoverSearch) }
        )
        Spacer(Modifier.height(AeroDimensions.dimension12))
        AppTextField(
            automationTag = "flight_status_city_search_date_selection_field",
            text = dateText,
            label = stringResource(R.string.hav_departure_date),
            leadingIcon = R.drawable.icon_calendar,
            onClick = { onDateFieldClicked(viewModel, isDatePickerShown) }
        )
        Spacer(Modifier.weight(1f))
        // An Error from a search that is not a city search does not show the notification here.
        val isVisible = dataState is FlightStatusDataState.Error && dataState.isCitySearch

        if (isVisible) NoFlightsNotification(viewModel = viewModel, hideIcon = false) { onSearchRequested(viewModel) }
    }
}

/**
 * This is a named accessor over the state's value, so writing it triggers recomposition like any
 * MutableState write.
 */
private var MutableState<Boolean>.isDatePickerShown: Boolean
    get() = value
    set(value) {
        this.value = value
    }

private fun onStopoverResult(
    viewModel: FlightStatusViewModel,
    uiState: FlightStatusUIState,
    result: ActivityResult
) {
    // Any other result code, or a null intent, leaves the UI state unchanged.
    if (result.resultCode == Activity.RESULT_OK) {
        val data: Intent? = result.data
        data?.let {
            // On API 33 and up the typed lookup is used; older versions use the untyped lookup
            // with a safe cast, so an extra of another type yields null and is ignored.
            val stopover = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data.getParcelableExtra(
                    "EXTRA_SELECTED_STOPOVER",
                    Stopover::class.java
                )
            } else {
                data.getParcelableExtra<Parcelable>("EXTRA_SELECTED_STOPOVER") as? Stopover
            }
            stopover?.let {
                // If EXTRA_IS_ORIGIN is missing it defaults to false, so the stopover goes to
                // arrival.
                if (data.getBooleanExtra("EXTRA_IS_ORIGIN", false)) {
                    viewModel.setUiState(uiState.copy(departure = stopover))
                } else {
                    viewModel.setUiState(uiState.copy(arrival = stopover))
                }
            }
        }
    }
}

private fun openStopoverSearch(
    viewModel: FlightStatusViewModel,
    context: Context,
    stopoverLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    isOrigin: Boolean
) {
    // The screen view is tracked before each launch of the search activity.
    viewModel.trackScreenView()
    Intent(context, FlightStatusSearchStopoverActivity::class.java).apply {
        // onStopoverResult reads this same key from the returned intent, so the search activity
        // has to send it back for the choice to reach the origin field.
        putExtra("EXTRA_IS_ORIGIN", isOrigin)
        stopoverLauncher.launch(this)
    }
}

private fun onClearSearch(viewModel: FlightStatusViewModel) {
    viewModel.trackResultsScreen()
}

/**
 * A null selection skips the callback but still closes the picker.
 */
private fun onDateSelected(dateSelectionCallBack: (Long) -> Unit, isDatePickerShown: MutableState<Boolean>, it: Long?) {
    it?.let { dateSelectionCallBack(it) }
    isDatePickerShown.isDatePickerShown = false
}

private fun onDatePickerDismissed(isDatePickerShown: MutableState<Boolean>) {
    isDatePickerShown.isDatePickerShown = false
}

private fun openOriginSearch(openStopoverSearch: (Boolean) -> Unit) {
    openStopoverSearch(true)
}

private fun onSwapClicked(viewModel: FlightStatusViewModel) {
    viewModel.swapStopovers()
}

private fun openDestinationSearch(openStopoverSearch: (Boolean) -> Unit) {
    openStopoverSearch(false)
}

private fun onDateFieldClicked(viewModel: FlightStatusViewModel, isDatePickerShown: MutableState<Boolean>) {
    // Tracking is recorded before the picker is shown.
    viewModel.trackTab(1)
    isDatePickerShown.isDatePickerShown = true
}

private fun onSearchRequested(viewModel: FlightStatusViewModel) {
    viewModel.setEmptyState(1)
}
