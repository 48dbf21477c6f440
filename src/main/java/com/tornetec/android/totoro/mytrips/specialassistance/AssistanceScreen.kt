/*
 * Builds the special assistance request screen for one passenger of a reservation, plus a reusable
 * origin-arrow-destination row. Koin creates the view model from the reservation id, passenger id
 * and passenger index. Its passenger state supplies the app bar title and decides, on first
 * composition, whether the status panel or the selection panel is shown. Passenger ids emitted on
 * the view model's event flow are handed to onRequestAssistance. The contact button and back
 * navigation go straight to the caller's callbacks.
 */
package com.tornetec.android.totoro.mytrips.specialassistance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.mytrips.tripdetail.data.ReservationPassenger
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.SpecialAssistanceViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Lays out origin, a right arrow icon and destination in one row, all in the given text type.
 * segmentIndex is appended to each automation tag so rows for different segments stay
 * distinguishable; index 2 gives tags ending in "_origin_2", "_arrow_icon_2" and "_destination_2".
 */
@Composable
fun OriginAndDestination(
    modifier: Modifier,
    origin: String,
    destination: String,
    segmentIndex: Int,
    type: AeroTextType
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppText(
            modifier =
                Modifier.automationTag("special_assistance_request_screen_segment_origin_$segmentIndex"),
            type = type,
            text = origin,
        )
        AppIconSquare(
            resId = R.drawable.icon_arrow_right,
            modifier =
                Modifier
                    .align(Alignment.CenterVertically)
                    .automationTag("special_assistance_request_screen_segment_arrow_icon_$segmentIndex"),
            color = TrinityTheme.aeroColors.icon.primary,
            size = AeroDimensions.dimension16,
        )
        AppText(
            modifier =
                Modifier.automationTag("special_assistance_request_screen_segment_destination_$segmentIndex"),
            type = type,
            text = destination,
        )
    }
}

@Composable
fun SpecialAssistanceRequestScreen(
    reservation: Reservation?,
    passengerIndex: Int,
    passengerId: String,
    onRequestAssistance: (String) -> Unit,
    onContactAssistanceClicked: () -> Unit,
    onBackPressed: () -> Unit
) {
    // parametersOf is positional, so the order reservation id, passenger id, passenger index must
    // match what the view model definition reads. The reservation id is null when reservation is
    // null.
    val specialAssistanceViewModel: SpecialAssistanceViewModel =
        koinViewModel(parameters = {
            parametersOf(
                reservation?.reservationId,
                passengerId,
                passengerIndex
            )
        })

    // The remembered value is the view model's own state object, so reading its value below still
    // recomposes when the passenger changes.
    val passengerState: MutableState<ReservationPassenger?> = remember { specialAssistanceViewModel.passenger }
    val eventFlow = specialAssistanceViewModel.eventFlow

    // Forward view model events only while the screen is at least started
    val lifecycleOwner = LocalLifecycleOwner.current
    // The collector runs in this effect's scope, so it stops when the screen leaves composition
    // and starts again on the next entry into composition.
    val currentOnRequestAssistance = rememberUpdatedState(onRequestAssistance)
    // Keying on both the lifecycle owner and the flow restarts collection if either is replaced.
    LaunchedEffect(lifecycleOwner, eventFlow) {
        // Each emitted value is treated as a passenger id. It is passed through the latest
        // onRequestAssistance, so a new lambda from the caller takes effect without restarting the
        // collector.
        eventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { passengerId ->
                currentOnRequestAssistance.value(passengerId)
            }
    }

    // Computed only once, from the passenger present at first composition. A passenger with two
    // assistances gives true and opens the status panel. A null passenger or an empty list gives
    // false and opens the selection panel. Later passenger updates do not change this flag.
    val statusVisible = remember {
        mutableStateOf(
            passengerState.value?.specialAssistances?.isNotEmpty() ?: false
        )
    }

    // The landing callback passed here calls the view model's onContinueClicked.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = {
        specialAssistanceViewModel.onContinueClicked()
    })

    // The title falls back to an empty string while the passenger is null.
    AppScaffold(topBar = {
        TrinityAppBar(
            title = passengerState.value?.name ?: "",
            onNavigationClick = onBackPressed,
        )
    }) {
        // Padding is applied after verticalScroll, so it sits inside the scrolling content rather
        // than around the viewport.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(AeroPaddings.padding16)
        ) {
            AppText(type = AeroTextType.Headline.MD,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding12)
                    .automationTag("special_assistance_request_screen_title"),
                text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_title))

            AppText(
                modifier = Modifier.automationTag("special_assistance_request_screen_description"),
                text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_description)
            )

            // Once the user asks for another request, the flag stays false for as long as this
            // composition keeps it, because nothing here sets it back to true.
            if (statusVisible.value) {
                // Switching to the selection panel also records a page view through the view
                // model, since the user effectively lands on a new page.
                SpecialAssistanceRequestOptionsStatusScreen(
                    specialAssistanceViewModel,
                    onMakeAnotherRequestClick = {
                        statusVisible.value = false
                        specialAssistanceViewModel.trackPageView()
                    }
                )
            } else {
                // Both panels share the same view model instance, so state chosen in one is
                // visible to the other.
                SpecialAssistanceRequestOptionsSelectionScreen(specialAssistanceViewModel)
            }

            // Shown under either panel. Its click goes directly to the caller and does not pass
            // through the view model.
            AppButton(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("special_assistance_request_screen_contact_button"),
                text = stringResource(id = R.string.mytrip_passengerdetails_assist_request_contact_button),
                style = AppButtonStyle.SECONDARY,
                icon = R.drawable.icon_external_link,
                onClick = onContactAssistanceClicked
            )
        }
    }
}
