package com.tornetec.android.totoro.partners.composable

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.staggeredgrid.LazyHorizontalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity

import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.tornetec.android.totoro.partners.model.PartnerItem
import com.tornetec.android.totoro.partners.state.PartnerUiDataState

/**
 * A composable function that displays a horizontal view of partners.
 *
 * @param modifier The modifier to apply to the view.
 * @param partnerUiDataState The state of partner data.
 * @param onClick The lambda function to handle partner item click.
 */
@Composable
internal fun PartnersHorizontalView(
    modifier: Modifier = Modifier,
    partnerUiDataState: PartnerUiDataState,
    automationPrefix: String,
    onClick: (PartnerItem) -> Unit
) {
    when (partnerUiDataState) {
        is PartnerUiDataState.Loading -> {
            // Fixed at two rows to match the two-tile columns of the loaded layout. The height
            // allows two dimension64 placeholders plus a dimension12 allowance for spacing.
            LazyHorizontalStaggeredGrid(
                rows = StaggeredGridCells.Fixed(2),
                modifier = modifier
                    .fillMaxWidth()
                    .height(AeroDimensions.dimension64 * 2 + AeroDimensions.dimension12),
                contentPadding = PaddingValues(horizontal = AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                horizontalItemSpacing = AeroSpacings.spacing4
            ) {
                addLoadingItems(automationPrefix = automationPrefix, scope = this)
            }
        }

        is PartnerUiDataState.Success -> {
            val list = partnerUiDataState.partnerList

            // An empty list renders nothing, just like the Error state.
            if (list.isNotEmpty()) {
                // Each chunk becomes one column of up to two tiles. An odd count leaves the last
                // chunk with one element, so its second is null. For example, 5 partners give 3
                // columns, the last being (p5, null).
                val listOfPairs = list.chunked(2).map { it.getOrNull(0) to it.getOrNull(1) }
                // Starts at 1 px, so columns are capped almost to nothing until the first
                // onGloballyPositioned callback writes the real width and triggers recomposition.
                val columnWidth = remember { mutableFloatStateOf(1f) }
                // IntrinsicSize.Min gives the Row a fixed height taken from its children, so each
                // column's fillMaxHeight and the tiles' weights split that height evenly.
                Row(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .onGloballyPositioned { coordinates ->
                            updateWidthFromCoordinates(state = columnWidth, coordinates = coordinates)
                        }
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = AeroPaddings.padding16),
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    listOfPairs.forEachIndexed { pairIndex, (first, second) ->
                        Column(
                            modifier = Modifier
                                .widthIn(max = with(LocalDensity.current) { columnWidth.floatValue.toDp() })
                                .fillMaxHeight(),
                            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            if (first != null) {
                                PartnerTile(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .weight(1f),
                                    partnerItem = first,
                                    automationPrefix = automationPrefix + "partner_${pairIndex}_" + "first_",
                                    onClick = { partnerItem: PartnerItem ->
                                        onFirstPartnerClick(
                                            onClick = onClick,
                                            partnerItem = partnerItem
                                        )
                                    }
                                )
                            } else {
                                // Holds the first slot's half of the column height so any second
                                // tile stays in its usual lower position.
                                Spacer(modifier = Modifier.weight(1f))
                            }
                            if (second != null) {
                                PartnerTile(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .weight(1f),
                                    partnerItem = second,
                                    automationPrefix = automationPrefix + "partner_${pairIndex}_" + "second_",
                                    onClick = { partnerItem: PartnerItem ->
                                        onSecondPartnerClick(
                                            onClick = onClick,
                                            partnerItem = partnerItem
                                        )
                                    }
                                )
                            } else {
                                // Fills the empty lower half of the column, keeping a lone first
                                // tile at the same height as tiles in full columns.
                                Spacer(modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }
            }
        }

        is PartnerUiDataState.Error, PartnerUiDataState.Empty -> {
            // no-op --> No error state for partners. If something goes wrong, we do not show partners module
        }
    }
}

/**
 * Updates the width of a column based on the globally positioned layout coordinates.
 *
 * @param state The mutable state float representing the column's width.
 * @param coordinates The layout coordinates used to calculate the new width.
 */
private fun updateWidthFromCoordinates(state: MutableFloatState, coordinates: LayoutCoordinates) {
    // Caps each column at three quarters of the Row's measured width in pixels, so the next column
    // stays partly visible. For a 1080 px row, columns are capped at 810 px. The modifier sits
    // before horizontalScroll, so it measures the visible width rather than the full scrolled
    // content.
    state.floatValue = coordinates.size.width * 0.75f
}

/**
 * Handles the click event for the first partner item in a pair.
 * Delegates to the provided [onClick] callback with the clicked [PartnerItem].
 *
 * @param onClick The callback to be invoked with the clicked [PartnerItem].
 * @param partnerItem The partner item that was clicked belonged to the first in the pair.
 */
private fun onFirstPartnerClick(
    onClick: (PartnerItem) -> Unit,
    partnerItem: PartnerItem
) {
    // Passes the item from the first slot through to the caller's onClick unchanged.
    onClick.invoke(partnerItem)
}

/**
 * Handles the click event on the second partner item in a pair.
 * Invokes the provided [onClick] callback with the clicked [partnerItem].
 *
 * @param onClick The callback to be invoked when a partner item is clicked.
 * @param partnerItem The partner item that was clicked belonged to the second in the pair.
 */
private fun onSecondPartnerClick(
    onClick: (PartnerItem) -> Unit,
    partnerItem: PartnerItem
) {
    // Passes the item from the second slot through to the caller's onClick unchanged.
    onClick.invoke(partnerItem)
}

/**
 * Adds six loading items to the given [LazyStaggeredGridScope].
 *
 * @param scope The [LazyStaggeredGridScope] to which the loading items will be added.
 */
private fun addLoadingItems(automationPrefix: String, scope: LazyStaggeredGridScope) {
    // Six placeholders across two fixed rows fill three columns.
    scope.items(6) { loadingItem ->
        LoadingPartnerItem(automationPrefix = automationPrefix, scope = this, loadingItem = loadingItem)
    }
}

/**
 * Displays a loading item for a partner.
 *
 * This composable function shows a shimmer effect on a rectangular area.
 * It applies a shimmer modifier to the Box and sets its width and height.
 *
 * The shimmer effect and dimensions are defined by constants.
 *
 * @param scope The LazyStaggeredGridItemScope provided by the LazyGrid.
 *                  It's needed for context but not directly used in this composable.
 */
@Composable
private fun LoadingPartnerItem(automationPrefix: String, scope: LazyStaggeredGridItemScope, loadingItem: Int) {
    // loadingItem is appended to the tag, so each placeholder gets its own automation tag.
    Box(
        modifier = Modifier
            .width(AeroDimensions.dimension320)
            .height(AeroDimensions.dimension64)
            .shimmer(
                visible = true,
                shape = RoundedCornerShape(AeroRadius.radius8Alt)
            )
            .automationTag(automationPrefix + "loading_partner_$loadingItem")
    )
}
