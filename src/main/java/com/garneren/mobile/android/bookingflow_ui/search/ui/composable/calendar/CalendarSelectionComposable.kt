/*
 * Shows a date-picker bottom sheet driven by CalendarViewModel. The public composable turns the
 * view model's calendar state into lifecycle-aware Compose state and ties the initial analytics
 * log to screen entry. It also forwards date taps and confirm clicks to the view model. The
 * private composable places the calendar above a bottom action bar whose confirm button follows
 * the state's validity.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.calendar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarState
import com.garneren.mobile.android.bookingflow_ui.calendar.model.CalendarValidity
import com.garneren.mobile.android.bookingflow_ui.calendar.ui.CalendarViewModel
import com.garneren.mobile.android.bookingflow_ui.calendar.ui.composable.CalendarComposable
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import java.time.LocalDate

@Composable
internal fun CalendarSelectionBottomSheetComposable(
    viewModel: CalendarViewModel,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
    onConfirmClicked: (() -> Unit)? = null
) {
    // The LiveData becomes a Flow that is collected only while the lifecycle is at least started.
    // Until the first emission the state is null, which the layout shows as an empty calendar with
    // a disabled button.
    val state by viewModel.calendarState.asFlow().collectAsStateWithLifecycle(initialValue = null)

    // The block is registered with Lifecycle.Event.ON_CREATE, tying the initial view-model log and
    // the caller's landing callback to that event.
    ComposeAnalytics.userLandsOnScreen(event = Lifecycle.Event.ON_CREATE) {
        viewModel.logInitialEvent()
        landOnScreenCallback()
    }

    // On confirm, the click is logged first, then the selection is submitted, and the optional
    // outer callback runs last, after submission.
    CalendarSelectionComposable(
        calendarState = state,
        automationTagPrefix = automationTagPrefix,
        onDateSelected = {
            viewModel.selectDate(it)
        },
        onConfirmClicked = {
            viewModel.logClickEvent()
            viewModel.submitSelection()
            onConfirmClicked?.invoke()
        }
    )
}

@Composable
private fun CalendarSelectionComposable(
    calendarState: CalendarState?,
    automationTagPrefix: String,
    onDateSelected: ((LocalDate) -> Unit)? = null,
    onConfirmClicked: (() -> Unit)? = null
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize()
    ) {
        val (calendarView, bottomBar) = createRefs()

        CalendarComposable(
            modifier = Modifier.constrainAs(calendarView) {
                top.linkTo(parent.top)
                bottom.linkTo(bottomBar.top)
                // Pinned between the parent top and the bar top, the calendar takes exactly the
                // height left above the bar, so the bar does not cover its last rows.
                height = Dimension.fillToConstraints
            },
            automationTagPrefix = automationTagPrefix,
            calendarItems = calendarState?.calendarItems ?: emptyList(),
            onDateClicked = {
                onDateSelected?.invoke(it)
            }
        )

        AppBottomActionWrapperComposable(
            modifier = Modifier.constrainAs(bottomBar) {
                bottom.linkTo(parent.bottom)
            }
        ) {
            // A prefix of "search" gives the tag "search_confirm". The button is enabled only for
            // CalendarValidity.Valid; a null state or any other validity disables it.
            AppButton(
                modifier = Modifier.automationTag(automationTagPrefix + "_confirm"),
                text = stringResource(id = R.string.calendar_confirm),
                enabled = calendarState?.calendarValidity is CalendarValidity.Valid
            ) {
                onConfirmClicked?.invoke()
            }
        }
    }
}
