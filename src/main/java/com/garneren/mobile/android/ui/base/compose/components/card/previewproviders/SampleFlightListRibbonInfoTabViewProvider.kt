/*
 * Supplies preview states for a flight list ribbon info tab through Compose's
 * PreviewParameterProvider. A baseline sample is built once, and each other sample is a copy of it
 * that changes only a few fields.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import java.time.LocalDate

class SampleFlightListRibbonInfoTabViewProvider :
    PreviewParameterProvider<SampleFlightListRibbonInfoTabViewProvider.SampleFlightListRibbonInfoTabView> {

    data class SampleFlightListRibbonInfoTabView(
        val isLoading: Boolean,
        val isSelectedItem: Boolean,
        val ribbonTabHeight: Dp,
        val date: LocalDate?,
        val hasContent: Boolean
    )

    /**
     * A fixed date keeps every non-loading sample showing the same day.
     */
    private val date: LocalDate = LocalDate.of(2023, 9, 12)

    /**
     * Baseline sample: not loading, not selected, with content, at the taller height.
     */
    private val defaultView: SampleFlightListRibbonInfoTabView =
        SampleFlightListRibbonInfoTabView(
            isLoading = false,
            isSelectedItem = false,
            ribbonTabHeight = AeroDimensions.dimension64,
            date = date,
            hasContent = true,
        )

    /**
     * Shorter tab height, used by the last five samples.
     */
    private val ribbonTabHeight = AeroDimensions.dimension32

    /**
     * The last five entries repeat the first five combinations at the shorter height; both loading
     * cases also clear the date to null.
     */
    override val values: Sequence<SampleFlightListRibbonInfoTabView> = sequenceOf(
            defaultView,
            defaultView.copy(hasContent = false),
            defaultView.copy(isSelectedItem = true),
            defaultView.copy(isSelectedItem = true, hasContent = false),
            defaultView.copy(isLoading = true, date = null),
            defaultView.copy(ribbonTabHeight = ribbonTabHeight),
            defaultView.copy(ribbonTabHeight = ribbonTabHeight, hasContent = false),
            defaultView.copy(isSelectedItem = true, ribbonTabHeight = ribbonTabHeight),
            defaultView.copy(isSelectedItem = true, ribbonTabHeight = ribbonTabHeight, hasContent = false),
            defaultView.copy(isLoading = true, ribbonTabHeight = ribbonTabHeight, date = null),
        )
}
