package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPCallback
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.testTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import androidx.compose.foundation.clickable

/**
 * Displays the initial flight associated with an alternative-flight screen.
 *
 * This composable can render a header with optional title and subtitle, a clickable toggle row,
 * and the initial flight details content. The flight information card is shown with animation
 * while the toggle state is false and hidden while it is true.
 *
 * @param modifier          Modifier applied to the root layout container.
 * @param titleRes          String resource ID for an optional header title. If null, no title is displayed.
 * @param expandedLabelRes  String resource ID displayed in the toggle row while the toggle state is true.
 *                          The toggle row is only displayed when both label resources are set.
 * @param collapsedLabelRes String resource ID displayed in the toggle row while the toggle state is false.
 * @param subtitleRes       String resource ID for an optional header subtitle. If null, no subtitle is displayed.
 * @param type              The [AeroTextType] used to style the title.
 * @param initialFlightCardData The [FlightListCardData] model representing the initial flight to display in the details card.
 * @param isInitiallyExpanded Initial toggle state. Defaults to true, in which case the flight details start hidden.
 * @param automationTag Base tag used to build deterministic test tags
 *                      (e.g. `${automationTag}_hide_view_title` and `${automationTag}_hide_view_icon`).
 * @param onToggle          Optional callback invoked when the user clicks the toggle row.
 *                          - `Boolean` is the state of the view before it is toggled
 * @param onViewDetails     Optional callback invoked with
 *                          [SSCOPCallback.AlternativeFlightList.ViewInitialFlightDetails] when the flight
 *                          information view requests the initial flight details.
 */
@Composable
fun SSCOPInitialFlightScreenView(
    modifier: Modifier = Modifier,
    titleRes: Int? = null,
    expandedLabelRes: Int? = null,
    collapsedLabelRes: Int? = null,
    subtitleRes: Int? = null,
    type: AeroTextType = AeroTextType.Body.MD.Regular,
    initialFlightCardData: FlightListCardData,
    isInitiallyExpanded: Boolean = true,
    automationTag: String,
    onToggle: (Boolean) -> Unit = {},
    onViewDetails: (SSCOPCallback) -> Unit = {}
) {
    // rememberSaveable keeps the toggle across recomposition and saved-state restoration, so
    // isInitiallyExpanded is read only when the state is first created. Later changes to that
    // argument are ignored.
    var expanded by rememberSaveable { mutableStateOf(isInitiallyExpanded) }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
    ) {
        // Only the title is styled with type. A null titleRes emits nothing, so no spacing gap is
        // left for it.
        titleRes?.let {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("${automationTag}_header_title"),
                type = type,
                text = stringResource(id = it)
            )
        }
        // Unlike the title, the subtitle does not use type and keeps AeroText's default style.
        subtitleRes?.let {
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("${automationTag}_header_sub_title"),
                text = stringResource(id = it)
            )
        }
        // The toggle row appears only when both labels are given. Without it, expanded can never
        // change, so the card stays as isInitiallyExpanded set it. With the default, that means it
        // never shows.
        if (expandedLabelRes != null && collapsedLabelRes != null) {
            FlowRow(
                modifier = Modifier
                    .clickable {
                        // onToggle must run before the flip so it receives the state the view had
                        // when clicked; swapping these lines would report the new state.
                        onToggle(expanded)
                        expanded = !expanded
                    },
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding48)
            ) {
                AppText(
                    modifier = Modifier.testTag("${automationTag}_hide_view_title"),
                    text = stringResource(
                        id = if (expanded) expandedLabelRes else collapsedLabelRes
                    ),
                    type = AeroTextType.Body.MD.Bold,
                    color = TrinityTheme.colors.textOnColoredBackground
                )
                // The icon follows the same state as the label, so the two always switch together.
                AppIconSquare(
                    if (expanded) R.drawable.k else R.drawable.m,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .testTag("${automationTag}_hide_view_icon"),
                    color = TrinityTheme.colors.textOnColoredBackground,
                    size = AeroDimensions.dimension16
                )
            }
        }
        // Visibility is inverted: the card shows while expanded is false. With the default
        // isInitiallyExpanded = true it starts hidden.
        AnimatedVisibility(visible = !expanded) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8)
            ) {
                // Whatever the nested view reports is always forwarded as
                // ViewInitialFlightDetails, and the nested view's test tags share the same
                // automationTag base.
                SSCOPFlightInformationScreenView(
                    flightInformationCardData = initialFlightCardData,
                    onClick = {
                        onViewDetails(SSCOPCallback.AlternativeFlightList.ViewInitialFlightDetails)
                    },
                    automationTag = automationTag
                )
            }
        }
    }
}
