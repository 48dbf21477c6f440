/*
 * Turns a selected theme title into a view-model update by matching it against the current themes
 * list.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.runtime.State

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

internal class ThemeSelectionCallback(
    private val themesList: State<List<Theme>>,
    private val viewModel: AllRecommendedDestinationViewModel
) : (String) -> Unit {
    /**
     * Reads the list at call time. If no label matches, nothing happens. With duplicate labels,
     * only the first match is sent.
     */
    override fun invoke(selectedTitle: String) {
        // Find the theme whose label matches the selected title
        themesList.value.find { it.label == selectedTitle }?.let { theme ->
            viewModel.updateThemeSelection(theme)
        }
    }
}
