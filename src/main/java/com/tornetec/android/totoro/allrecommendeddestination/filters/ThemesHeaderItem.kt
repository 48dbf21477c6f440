/*
 * Renders the header row of the themes filter section in a lazy list: a bold title, followed by a
 * counter of selected themes only when the caller's flag says some theme is selected. Both values
 * arrive as Compose State, so the row recomposes when either changes. The caller must keep the
 * flag consistent with the list.
 */
package com.tornetec.android.totoro.allrecommendeddestination.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Theme
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.R

internal class ThemesHeaderItem(
    private val isAnyThemeSelected: State<Boolean>,
    private val themesList: State<List<Theme>>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        with(itemScope) {
            Row(
                modifier = Modifier.padding(bottom = AeroSpacings.aero_space_xs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Themes section header
                AppText(
                    text = stringResource(R.string.homepage_destinations_list_filtres_filter_themes_header),
                    textType = TextType.Body.Body1Bold
                )
                // Display selected themes count if any
                if (isAnyThemeSelected.value) {
                    // The counter is passed as the format argument of a string resource. For
                    // example, with three themes whose isSelected is true, the argument is 3. The
                    // flag and the count come from separate states, so a true flag with zero
                    // selected themes still shows the counter with 0.
                    AppText(
                        modifier = Modifier.padding(start = AeroSpacings.aero_space_2xs)
                            .automationTag("destinations_filter_number_of_themes_selected"),
                        text = stringResource(
                            id = R.string.homepage_destinations_list_filtres_filter_themes_header_counter,
                            themesList.value.count { it.isSelected }
                        )
                    )
                }
            }
        }
    }
}
