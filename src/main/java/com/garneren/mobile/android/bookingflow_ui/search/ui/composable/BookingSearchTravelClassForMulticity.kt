package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * Card displaying the travel class selection for multicity search.
 *
 * @param modifier optional modifier
 * @param value currently selected travel class
 * @param isEnabled whether the row is enabled
 * @param automationTag base test tag for automation
 * @param onClick callback for row tap
 */
@Composable
fun BookingSearchTravelClassForMulticity(
    modifier: Modifier = Modifier,
    value: String? = null,
    isEnabled: Boolean,
    automationTag: String,
    onClick: (() -> Unit)? = null,
) {
    // Spacer above the card
    Spacer(
        modifier = Modifier.height(AeroDimensions.dimension12)
    )
    // The card and the Spacer above it are emitted as siblings, so the 12 gap relies on the
    // caller's vertical layout.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
    ) {
        // The row always receives a non-null lambda, so a null onClick makes a tap do nothing. The
        // test tag is automationTag plus "_ebt_travel_class", e.g. "search" gives
        // "search_ebt_travel_class".
        BookingSearchSelectionRow(
            modifier = Modifier,
            title = stringResource(id = R.string.q1),
            value = value,
            isLoading = !isEnabled,
            automationTagPrefix = "${automationTag}_ebt_travel_class",
            onClick = { onClick?.invoke() },
        )
    }
}
