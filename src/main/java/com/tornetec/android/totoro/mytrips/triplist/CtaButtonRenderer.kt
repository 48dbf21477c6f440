/*
 * Draws the Add Trip submit button. Its enabled flag follows enabledState, and a click runs a
 * CtaSubmitHandler built from the form states.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

import com.garneren.mobile.android.gomobile.klm.R

/**
 * Renderer for the Add Trip screen call-to-action. The button is enabled by [enabledState]
 * and submits the form through [CtaSubmitHandler].
 */
internal class CtaButtonRenderer(
    private val tagPrefix: String,
    private val enabledState: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val model: TripListViewModel,
    private val firstNameState: MutableState<String>,
    private val lastNameState: MutableState<String>,
    private val bookingCodeState: MutableState<String>,
) {

    @Composable
    fun renderCtaButton() {
        // Reading enabledState.value during composition recomposes the button whenever the flag
        // changes.
        AppButton(
            modifier = Modifier.automationTag("${tagPrefix}_cta"),
            enabled = enabledState.value,
            text = stringResource(R.string.trip_list_add_page_add_cta),
            onClick = remember(focusManager, model) {
                // The handler is kept across recompositions as long as focusManager and model stay
                // the same. It holds the MutableState objects rather than their values, so a click
                // submits whatever text the fields contain at that moment.
                CtaSubmitHandler(
                    focusManager = focusManager,
                    model = model,
                    firstNameState = firstNameState,
                    lastNameState = lastNameState,
                    bookingCodeState = bookingCodeState
                )
            }
        )
    }
}
