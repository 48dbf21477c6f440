package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipType
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel
import com.tornetec.android.totoro.util.image.getDestinationThemeIcons

/**
 * Composable content that displays a theme chip item in the filter screen
 * Represents a single theme that can be selected to filter destinations
 *
 * @param items List of available theme filters
 * @param themesList State holding the list of themes
 * @param viewModel The view model passed to the selection handler
 */
class ThemeItemContent(
    private val items: List<Theme>,
    private val themesList: State<List<Theme>>,
    private val viewModel: AllRecommendedDestinationViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val theme = items[index]

        // The selected look comes from theme.isSelected, so the chip only changes when items holds
        // an updated theme.
        ChipView(
            modifier = Modifier.height(height = filterScreenThemeHeight),
            chipType = ChipType.SQUARE,
            // Display theme label or an empty string
            label = theme.label.orEmpty(),
            isSelected = theme.isSelected,
            // Get appropriate icon for this theme
            chipIcon = theme.code?.let {
                // A theme with a null code gets no icon.
                getDestinationThemeIcons(it)
            },
            iconSpacing = AeroSpacings.aero_space_sm,
            enabled = true,
            // Click handler remembered for the current themes list and view model
            onChipClick = remember(themesList, viewModel) {
                // Keyed on themesList and viewModel only, not on theme, so the same handler
                // instance survives recompositions. It receives the whole themes State rather than
                // this item's theme.
                ThemeSelectionHandler(
                    themesList = themesList,
                    viewModel = viewModel
                )
            }
        )
    }
}
