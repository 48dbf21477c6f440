/*
 * Renders a full-height confirmation screen for a solo child booking, with a centered headline and
 * description above a continue button. It talks to its host only through the optional onEvent
 * callback: it sends a sheet-title update each time the lifecycle resumes and a confirmation event
 * when the button is tapped. When onEvent is null the screen still renders but sends neither
 * event.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.events.PassengerSelectionEvents
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common.BookingSearchButtonView
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle

/**
 * Displays the confirmation message for independent minors (Solo Kid) and the action to proceed.
 *
 * This component sets the sheet title for this state when the lifecycle resumes.
 *
 * @param modifier Modifier to be applied to this Composable.
 * @param tag Prefix used for the automation tags.
 * @param onEvent Callback handler for Solo Kid events.
 */
@Composable
fun KidSoloBookingConfirmationComposable(
    modifier: Modifier = Modifier,
    tag: String? = null,
    onEvent: ((PassengerSelectionEvents) -> Unit)? = null,
) {
    // Only ON_RESUME is acted on, so the kid_solo title is sent again on every resume, such as
    // after returning from the background, not just on first display.
    composableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            onEvent?.invoke(PassengerSelectionEvents.OnUpdatePassengerSelectionSheetTitle(R.string.kid_solo))
        }
    }

    // fillMaxSize gives this column the whole available height, which the weighted inner column
    // then divides with the button.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // weight(1f) gives this column all the height left after the button, so the button stays
        // at the bottom however short the text is.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The tag is interpolated as is, so a null tag yields the literal "null_header".
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${tag}_header")
                    .padding(top = AeroPaddings.padding16),
                text = stringResource(id = R.string.kid_solo_children_booked),
                type = AeroTextType.Headline.SM,
                textAlign = TextAlign.Center
            )

            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${tag}_body")
                    .padding(vertical = AeroPaddings.padding24),
                text = stringResource(id = R.string.kid_solo_description),
                textAlign = TextAlign.Center
            )
        }

        // enabled is fixed to true, so this button can always be tapped.
        BookingSearchButtonView(
            modifier = Modifier
                .padding(vertical = AeroPaddings.padding16)
                .automationTag("${tag}_action"),
            buttonText = stringResource(id = R.string.continue_label),
            enabled = true
        ) {
            // The callback is null-safe, so a tap with no handler does nothing.
            onEvent?.invoke(PassengerSelectionEvents.OnKidSoloConfirmation)
        }
    }
}
