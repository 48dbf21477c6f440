/*
 * Shows a bottom sheet with a tabbed pager where the user either confirms check-in for existing
 * passengers or adds a passenger by ticket number. Tab titles, button validity, loading, success
 * and error all come from CheckinViewModel through derivedStateOf, so they follow its state
 * without explicit callbacks. A pager collector hides the keyboard, resets passenger states and
 * stores the visible page. onConfirm uses that stored page to pick between selectPax and
 * addPassengerWithTicketNumber. A loading dialog, an error dialog and onSuccess report the
 * outcome.
 */
package com.garneren.mobile.android.checkin_ui.compose.passengerhub

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.PassengerState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.tabs.TrinityTabData
import com.garneren.mobile.android.ui.base.compose.components.tabs.trinityTabsWithPager
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun PassengerManagementBottomSheet(
    viewModel: CheckinViewModel,
    onSuccess: () -> Unit
) {
    // Groups tracking is handed to the analytics helper for the ON_START lifecycle event rather
    // than being called directly in the composable body.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_START) {
        viewModel.trackCheckinGroups()
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val resources = context.resources

    // The "add passenger" tab is only shown once a ticket number is present
    val tabTitles by remember(viewModel.addPassengerStateValue.ticketNumber) {
        derivedStateOf {
            // With a null or empty ticket number, takeIf gives null and listOfNotNull drops it,
            // leaving one title. A non-empty ticket number gives two titles.
            listOfNotNull(
                R.string.r2,
                R.string.q2.takeIf { viewModel.addPassengerStateValue.ticketNumber.isNotNullOrEmpty() }
            ).map { resources.getString(it) }
        }
    }
    val tabs by remember(tabTitles) {
        derivedStateOf {
            tabTitles.map { title ->
                TrinityTabData(title = title)
            }
        }
    }
    // pageCount reads tabTitles lazily, so the pager has one page until a ticket number exists and
    // two afterwards.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { tabTitles.size }
    )
    // selectedPage starts at 0 to match initialPage and is updated only by the page collector
    // below. Validation and onConfirm read it instead of pagerState.
    var selectedPage by remember { mutableIntStateOf(0) }
    // Page 0 edits the current passengers, page 1 adds a passenger
    val isPageValid by remember {
        // This remember has no key, so updates depend on derivedStateOf tracking the snapshot
        // state read inside it, including selectedPage. Any page outside 0 and 1 disables the
        // button.
        derivedStateOf {
            when (selectedPage) {
                0 -> viewModel.hasPendingPassengerChanges()
                1 -> viewModel.isAddPassengerValid()
                else -> false
            }
        }
    }
    val isLoading by remember {
        derivedStateOf { viewModel.isAddPassengerOrEditLoading() }
    }
    val isSuccess by remember { derivedStateOf { viewModel.hasSuccessState() } }
    val hasError by remember { derivedStateOf { viewModel.hasAddPassengerOrEditError() } }

    // Keyed on isSuccess, so onSuccess runs when the value becomes true, not on every
    // recomposition.
    LaunchedEffect(isSuccess) {
        if (isSuccess) {
            onSuccess()
        }
    }

    LaunchedEffect(pagerState) {
        // snapshotFlow also emits the starting page, so resetPassengerStates runs once on first
        // composition. States are reset before selectedPage changes, so values left by the
        // previous page are cleared before the new page's checks apply.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            keyboardController?.hide()
            viewModel.resetPassengerStates()
            selectedPage = page
        }
    }

    // Dispatches on the stored page. Any other value does nothing.
    fun onConfirm() {
        when (selectedPage) {
            0 -> {
                // For example, three passengers with two in FOR_CHECKIN report an amount of 2
                // before selectPax runs.
                val amount = viewModel.editPassengerStateValue.passengerList.count {
                    it.paxState == PassengerState.FOR_CHECKIN
                }
                viewModel.trackCheckinWithOptions(true, amount)
                viewModel.selectPax()
            }

            1 -> {
                // The add path reports false and passes no passenger count.
                viewModel.trackCheckinWithOptions(false)
                viewModel.addPassengerWithTicketNumber()
            }
        }
    }

    Column(
        modifier = Modifier
            .background(TrinityTheme.aeroColors.background.dialog)
            .automationTag(
                tag = "passenger_hub_bottomsheet"
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        trinityTabsWithPager(
            tabs = tabs,
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .automationTag(
                    tag = "passenger_hub_bottomsheet_tabs"
                ),
            pagerState = pagerState
        )

        // weight(1f) gives the pager the height left in the Column after the tabs.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .weight(1f)
                .padding(
                    horizontal = AeroPaddings.padding16,
                    vertical = 0.dp
                )
        ) { currentPage ->
            when (currentPage) {
                // Tracking is true only for the page the pager currently shows. Neighbouring pages
                // the pager composes get false.
                0 -> EditPassengerComponent(
                    viewModel = viewModel,
                    shouldTrackPassengers = pagerState.currentPage == currentPage
                )

                1 -> addPassengerComponent(
                    viewModel = viewModel,
                    trackOnEntry = pagerState.currentPage == currentPage
                )
            }
        }
    }

    // Shown for as long as the viewModel reports an add or edit in progress on either page.
    LoadingDialog(
        isLoading,
        stringResource(R.string.q3)
    )

    // When getPassengerErrorMessage returns null, the generic m3 text is used. Visibility is
    // controlled only by hasError, and the button clears state through resetPassengerStates.
    showDialog(
        title = stringResource(R.string.n3),
        text = viewModel.getPassengerErrorMessage() ?: stringResource(R.string.m3),
        buttons = listOf(
            DialogButton(
                buttonText = stringResource(R.string.s3),
                onClick = {
                    viewModel.resetPassengerStates()
                }
            )
        ),
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        isShown = hasError
    )

    AppBottomActionWrapperComposable {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

        // Enabled follows isPageValid, so it checks pending edits on page 0 and add-passenger
        // validity on page 1.
        AppButton(
            modifier = Modifier
                .automationTag(
                    tag = "passenger_hub_bottomsheet_confirm_button"
                ),
            text = stringResource(R.string.k2),
            enabled = isPageValid,
            onClick = { onConfirm() }
        )

        Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
    }
}
