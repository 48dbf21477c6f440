/*
 * Renders the flight duration filter block of a lazy list item as a header, a range label and a
 * range slider stacked in one column. It follows the same pattern as the budget block but has no
 * histogram. All values come from caller-owned State objects. The thumbs sit at
 * minDurationHours..maxDurationHours, and each drag forwards the new start and end to
 * viewModel.updateFlightDurationSelection. The slider therefore reflects a change only after the
 * caller updates those two states.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.rangeslider.AppRangeSlider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Flight duration section of the destinations filter list: header, current range text
 * and range slider.
 */
class DurationFilterItem(
    private val minDurationHours: State<Float>,
    private val maxDurationHours: State<Float>,
    private val viewModel: AllRecommendedDestinationViewModel,
    private val durationRange: State<String>,
    private val durationsSliderPosition: State<ClosedFloatingPointRange<Float>>
) {
    /**
     * Must be called from a LazyItemScope. Each State read below triggers recomposition of this
     * block when its value changes.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Unlike the budget header, this header has no top padding, so it sits flush against
            // whatever comes before it in the list.
            AppText(
                text = stringResource(R.string.homepage_destinations_list_filtres_filter_flight_time_header),
                textType = TextType.Body.Body1Bold,
                modifier = Modifier.automationTag("flight_duration_destinations_filter_title")
            )
            // durationRange is displayed verbatim. Any formatting of hours into text happens
            // before it reaches this state.
            AppText(
                text = durationRange.value,
                modifier = Modifier
                    .automationTag("flight_duration_destinations_filter_value")
                    .padding(top = AeroSpacings.aero_space_2xs)
            )
            // hasSteps is false, unlike the budget slider. A single padding value is applied on
            // all four sides. durationsSliderPosition supplies the outer bounds, while the thumbs
            // use the min and max hour states.
            AppRangeSlider(
                modifier = Modifier
                    .automationTag("flight_duration_destinations_filter_durationRangeSlider")
                    .padding(AeroSpacings.aero_space_md),
                minMaxRange = durationsSliderPosition.value,
                hasSteps = false,
                sliderPosition = minDurationHours.value..maxDurationHours.value
            ) { newStart, newEnd ->
                viewModel.updateFlightDurationSelection(newStart, newEnd)
            }
        }
    }
}
