/*
 * Builds the composable content for one region row of a lazy list, finding both the region and its
 * expanded flag by list index. It hands DisplayZoneWiseDestinationView the region label and that
 * region's destinations flattened across countries, or two blank Destination skeletons while
 * loading or when no region exists at that index. A destination click forwards the region code
 * with the destination. The show-more action flips this index's entry in the shared
 * SnapshotStateMap and then reports the region code.
 */
package com.tornetec.android.totoro.allrecommendeddestination.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.Destination
import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.RecommendedDestinationRegion

/**
 * Content of one region item in the list of all recommended destinations.
 */
internal class AllRecommendedDestinationItemContent(
    private val expandedStates: SnapshotStateMap<Int, Boolean>,
    private val recommendedDestinationRegions: List<RecommendedDestinationRegion>,
    private val isLoading: Boolean,
    private val showSearchResultLabel: String,
    private val onRecommendedDestinationItemClick: (String?, Destination) -> Unit,
    private val onShowMoreButtonClicked: (String) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index missing from the map counts as collapsed, so the map needs entries only for
        // rows that have been toggled.
        val isExpanded = expandedStates[index] ?: false
        // getOrNull keeps an index past the end of the list from throwing; such a row gets an
        // empty label, skeleton destinations and a null region code.
        val recommendedDestinationRegion = recommendedDestinationRegions.getOrNull(index)

        DisplayZoneWiseDestinationView(
            isLoading = isLoading,
            regionLabel = recommendedDestinationRegion?.label.orEmpty(),
            recommendedDestinationRegions = if (!isLoading && recommendedDestinationRegion != null) {
                // Destinations from all countries are joined in country order; for example,
                // countries with 4 and 2 destinations give one list of 6 cards.
                recommendedDestinationRegion.countries.flatMap {
                    it.destinations
                }
            } else {
                // Two empty placeholder destinations shown as skeletons
                listOf(Destination(), Destination())
            },
            index = index.toString(),
            isExpanded = isExpanded,
            showSearchResultLabel = showSearchResultLabel,
            onDestinationClicked = { destination ->
                onRecommendedDestinationItemClick(recommendedDestinationRegion?.code, destination)
            },
            onShowMoreButtonClicked = {
                toggleExpandedState(
                    map = expandedStates,
                    index = index,
                    expandState = isExpanded,
                    key = recommendedDestinationRegion?.code,
                    showMore = onShowMoreButtonClicked
                )
            }
        )
    }

    private companion object {
        /**
         * Toggles the expanded state of the item at the given index in the state map
         * and reports the region code, if there is one.
         */
        private fun toggleExpandedState(
            map: SnapshotStateMap<Int, Boolean>,
            index: Int,
            expandState: Boolean,
            key: String?,
            showMore: (String) -> Unit
        ) {
            // Writing to the SnapshotStateMap makes composables that read it, such as invoke,
            // recompose with the new flag; the value written is the negation of the flag captured
            // when this row last composed.
            map[index] = !expandState
            // A null region code still toggles the flag but skips the callback, because showMore
            // takes a non-null String; the callback fires on both expanding and collapsing.
            key?.let { showMore(it) }
        }
    }
}
