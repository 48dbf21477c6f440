/*
 * Compose pieces for the alternative-flight screen. AlternativeFlightList shows either a centred
 * message with an optional clear-filters button, or one FlightListCard per flight. ShowDateTabs
 * shows a horizontal row of date tabs, or five shimmer placeholders while loading. Neither
 * composable holds state except the row's remembered scroll position. Choices go back to the
 * caller through callbacks, carrying a connection id for flights and a list index for dates.
 */
package com.garneren.mobile.android.checkin_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.extension.toAvailabilityType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.card.FlightListRibbonInfoTabView
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.FlightListCard
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.enums.FlightAvailabilityTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import java.time.LocalDate
import kotlin.Pair
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * The message branch runs only when the list is empty and the message is non-null and non-empty.
 * An empty list with a null or empty message falls to the else branch and renders nothing. A
 * non-empty list ignores message and showClearFilters.
 */
@Composable
fun AlternativeFlightList(
    alternateFlightList: List<FlightListCardData>,
    message: String? = null,
    showClearFilters: Boolean = false,
    onAvailableOrWaitListItemClicked: (FlightAvailabilityTypeEnum, String) -> Unit,
    onFlightDetailsClick: (String) -> Unit,
    onClearFiltersClick: (() -> Unit)? = {}
) {
    if (alternateFlightList.isEmpty() && message.isNotNullOrEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = AeroPaddings.padding24),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                modifier = Modifier.fillMaxWidth().automationTag("alternative_flight_list_screen_no_alternative_flight_message"),
                type = AeroTextType.Body.SM.Regular,
                text = message,
                textAlign = TextAlign.Center,
                color = TrinityTheme.aeroColors.text.secondary
            )
            // onClearFiltersClick is nullable and called through ?.invoke, so passing null leaves
            // the button visible but inert.
            if (showClearFilters) {
                AppButton(
                    modifier = Modifier.padding(bottom = AeroPaddings.padding24)
                        .automationTag(
                            "alternative_flight_list_screen_clear_filters_button"
                        ),
                    text = stringResource(R.string.clear_filters),
                    style = AppButtonStyle.ALTERNATIVE,
                    onClick = { onClearFiltersClick?.invoke() }
                )
            }
        }
    } else {
        // Cards are emitted straight into the caller's layout with forEach rather than a lazy
        // list, so the caller provides the container. Clicks on a flight whose
        // alternativeOrRebookedConnectionId is null are silently dropped. A cabin-class click is
        // converted with toAvailabilityType before it is reported.
        alternateFlightList.forEach { flight ->
            FlightListCard(
                data = flight,
                onCabinClassSelected = { reservationClass ->
                    flight.alternativeOrRebookedConnectionId?.let { connectionId ->
                        onAvailableOrWaitListItemClicked.invoke(
                            reservationClass.toAvailabilityType(),
                            connectionId
                        )
                    }
                },
                onDetailClick = {
                    flight.alternativeOrRebookedConnectionId?.let { connectionId ->
                        onFlightDetailsClick.invoke(connectionId)
                    }
                }
            )

            // A spacer follows every card, including the last one.
            Spacer(Modifier.size(AeroDimensions.dimension4))
        }
    }
}

/**
 * Each entry in dates pairs a LocalDate with a flag marking the selected tab. onDateSelected
 * receives the tapped tab's index within dates.
 */
@Composable
fun ShowDateTabs(
    isLoading: Boolean = false,
    dates: ImmutableList<Pair<LocalDate, Boolean>>? = persistentListOf(),
    onDateSelected: ((Int) -> Unit)? = {}
) {
    // rememberLazyListState keeps the scroll position across recompositions.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = rememberLazyListState(),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8)
    ) {
        // While loading, exactly five placeholder tabs are shown and dates is ignored.
        if (isLoading) {
            // Placeholder keys are built from the index alone, for example index 2 gives
            // "…shimmer_view2", so they stay unique within the row.
            items(
                count = 5,
                key = { index ->
                    "alternative_flight_list_screen_departure_date_tab_shimmer_view$index"
                }
            ) {
                FlightListRibbonInfoTabView(
                    highlighted = true,
                    isColored = false,
                    automationTag = "alternative_flight_list_screen_departure_date_tab_shimmer_view$it"
                )
            }
        } else {
            // A null dates list renders no tabs, and an empty list renders none either because
            // count is 0.
            dates?.let {
                // Keys are built from the position rather than the date, so a tab's key follows
                // its index when the list changes.
                items(
                    count = it.size,
                    key = { index ->
                        "alternative_flight_list_screen_departure_date_tab_view$index"
                    }
                ) { index ->
                    val (date, selected) = it[index]
                    // The selected flag from each pair drives isColored. The onClick lambda reads
                    // it.size from the enclosing dates list, not from this tab.
                    FlightListRibbonInfoTabView(
                        isColored = selected,
                        date = date,
                        automationTag = "alternative_selected_flight_departure_date_tab_$index",
                        onClick = {
                            // Trigger a click event only if available date count is greater than 1
                            if (it.size > 1) onDateSelected?.invoke(index)
                        }
                    )
                }
            }
        }
    }
}
