/*
 * Renders one item of a lazy list of featured deals as a fixed-size clickable card. The class
 * holds the loading flag, the deal data, the list's scroll state and a selected-index holder
 * shared by all items, and invoke is called once per item with that item's index. A click writes
 * the index into the shared holder and scrolls the list to it, and since the holder is read during
 * composition, items reading it update their border and selected flag. While loading, clicks are
 * disabled and no item is drawn as selected.
 */
package com.tornetec.android.totoro.homepage.component.featureddeals

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.model.HPTopDealsData

import kotlinx.coroutines.launch

internal class FeaturedDealItemContent(
    private val isLoading: Boolean,
    private val hpFeaturedDealState: HPTopDealsData,
    private val scrollState: LazyListState,
    private val selectedIndex: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // scrollToItem is a suspending call, so the click handler needs a scope bound to this
        // item's composition to launch it.
        val coroutineScope = rememberCoroutineScope()
        AppCard(
            modifier = Modifier
                .let { modifier ->
                    // Only the selected item gets a border, and never while loading
                    if (index == selectedIndex.intValue && !isLoading) {
                        modifier.border(
                            Dimens.buttonStrokeWidth,
                            alwaysWhite,
                            RoundedCornerShape(AeroRadius.aero_borderRadius_strong)
                        )
                    } else {
                        modifier
                    }
                }
                .size(AeroDimensions.aero_asset_size_4xl)
                .clickableDebounce(
                    enabled = !isLoading,
                    onClick = remember(index, scrollState) {
                        {
                            // For example, tapping item 3 sets the shared index to 3, moving the
                            // border from the previously selected item to this one.
                            selectedIndex.intValue = index
                            coroutineScope.launch {
                                // Scrolls so the tapped item becomes the first visible item of the
                                // list.
                                scrollState.scrollToItem(selectedIndex.intValue)
                            }
                        }
                    }
                ),
        ) {
            // The selected flag uses the same condition as the border, so the image and the border
            // always agree.
            FeaturedDealBottomImageView(
                _isLoading = isLoading,
                hPFeaturedDealState = hpFeaturedDealState,
                index = index,
                isSelected = selectedIndex.intValue == index && !isLoading
            )
        }
    }
}
