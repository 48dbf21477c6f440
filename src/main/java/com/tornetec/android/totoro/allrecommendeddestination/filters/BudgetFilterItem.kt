/*
 * Renders the budget filter block of a lazy list item as a single top-aligned column. Every value
 * it shows is read from Compose State objects supplied by the caller, and the class keeps no state
 * of its own. One selected range, minBudget..maxBudget, is built from the two states and passed to
 * both the histogram and the slider, so the highlight and the thumbs always agree. A slider drag
 * only reports the new ends to viewModel.updateBudgetSelection; the thumbs move only when the
 * caller's minBudget and maxBudget states change.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.histogram.AppHistogram
import com.garneren.mobile.android.ui.base.compose.components.rangeslider.AppRangeSlider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Budget section of the destinations filter list: header, current range text,
 * price histogram and range slider.
 */
class BudgetFilterItem(
    private val minBudget: State<Float>,
    private val maxBudget: State<Float>,
    private val viewModel: AllRecommendedDestinationViewModel,
    private val budgetRange: State<String>,
    private val histogramList: State<List<Pair<Int, ClosedFloatingPointRange<Float>>>>,
    private val budgetSliderPosition: State<ClosedFloatingPointRange<Float>>
) {
    /**
     * Content is an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block. Reading each State's value here subscribes this composable to recomposition
     * whenever that state changes.
     */
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(
                text = stringResource(R.string.homepage_destinations_list_filtres_filter_budget_header),
                textType = TextType.Body.Body1Bold,
                modifier = Modifier
                    .padding(top = AeroSpacings.aero_space_xl)
                    .automationTag("budget_destinations_filter_title")
            )
            // The range text is shown exactly as budgetRange holds it. The automation tag is
            // applied before the top padding.
            AppText(
                text = budgetRange.value,
                modifier = Modifier
                    .automationTag("budget_destinations_filter_value")
                    .padding(top = AeroSpacings.aero_space_2xs)
            )
            // selectedRange is the same minBudget..maxBudget value the slider uses. If min is
            // greater than max, Kotlin's float `..` builds an empty range rather than throwing,
            // for example 5f..3f.
            AppHistogram(
                modifier = Modifier
                    .padding(
                        start = Dimens.histogramStartPadding,
                        top = AeroSpacings.aero_space_md,
                        end = AeroSpacings.aero_space_xs
                    )
                    .fillMaxWidth()
                    .height(Dimens.histogramHeight),
                histogramDataWithRange = histogramList.value,
                selectedRange = minBudget.value..maxBudget.value
            )
            // budgetSliderPosition gives the slider's outer bounds, not the thumb positions. The
            // thumbs come from minBudget and maxBudget. hasSteps is true here, while the duration
            // slider passes false.
            AppRangeSlider(
                modifier = Modifier
                    .automationTag("budget_destinations_filter_budgetRangeSlider")
                    .padding(horizontal = AeroSpacings.aero_space_md)
                    .padding(bottom = AeroSpacings.aero_space_md),
                minMaxRange = budgetSliderPosition.value,
                hasSteps = true,
                sliderPosition = minBudget.value..maxBudget.value
            ) { newStart, newEnd ->
                viewModel.updateBudgetSelection(newStart, newEnd)
            }
        }
    }
}
