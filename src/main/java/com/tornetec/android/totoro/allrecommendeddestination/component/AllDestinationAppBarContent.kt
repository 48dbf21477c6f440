/*
 * Draws a row of two action icons, a filter button and a search button, but only while the
 * recommended-destination list held in state is non-empty. Because the list and the filter flag
 * are read from State objects during composition, a change to either recomposes the row. The icons
 * therefore appear once the list has items, and the badge follows the filter flag. Clicks are not
 * handled here; they go straight to the callbacks supplied at construction.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List as FilterListIcon
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal class AllDestinationAppBarContent(
    private val allRecommendedDestinationList: State<List<RecommendedDestinationRegion>>,
    private val onSearchClicked: () -> Unit,
    private val isFiltered: State<Boolean>,
    private val onFilterClicked: () -> Unit
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // An empty list emits nothing at all, so the app bar shows no actions until there are
        // destinations.
        if (allRecommendedDestinationList.value.isNotEmpty()) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The badge lambda reads isFiltered on each recomposition, so the dot is shown
                // only while the flag is true and goes away as soon as it turns false.
                BadgedBox(
                    badge = {
                        if (isFiltered.value) {
                            // A Badge with no content, sized to 8 dp, draws a small dot, and the
                            // -8 dp x offset moves it 8 dp left of where BadgedBox would otherwise
                            // place it.
                            Badge(
                                modifier = Modifier.automationTag(tag = "ALL_RECOMMENDED_DESTINATION_FILTER_BADGE")
                                    .size(8.dp).offset(x = (-8).dp),
                                containerColor = TrinityTheme.colors.brandPrimary
                            )
                        }
                    }
                ) {
                    IconButton(
                        modifier = Modifier.automationTag(tag = "ALL_RECOMMENDED_DESTINATION_FILTER_ICON"),
                        onClick = onFilterClicked
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.FilterListIcon,
                            contentDescription = null
                        )
                    }
                }
                IconButton(
                    modifier = Modifier.automationTag(tag = "ALL_RECOMMENDED_DESTINATION_SEARCH_ICON"),
                    onClick = onSearchClicked
                ) {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                }
            }
        }
    }
}
